// Stand-in for Minecraft 1.21.1 (blaze3d vertex consumer): a buffer handle; nothing is drawn.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
