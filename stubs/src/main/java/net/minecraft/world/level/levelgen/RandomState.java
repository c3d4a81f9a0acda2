// Stand-in for Minecraft 1.21.1: the world's noise state handed to height queries (the flat world needs none).
package net.minecraft.world.level.levelgen;

public final class RandomState {
}
