// Stand-in for Minecraft 1.21.1 (buffer source): hands out a buffer per render type and records which types were asked for.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        /** Every render type a renderer asked a buffer for, in order (cleared by the client each frame). */
        public final List<RenderType> requested = new ArrayList<>();
        private final Map<RenderType, VertexConsumer> buffers = new HashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            requested.add(renderType);
            return buffers.computeIfAbsent(renderType, t -> new VertexConsumer() { });
        }

        public void endBatch(RenderType renderType) {
        }
    }
}
