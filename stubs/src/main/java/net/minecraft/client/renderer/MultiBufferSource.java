// Stand-in for the game's MultiBufferSource: only the members the mod calls.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    /** Hands out one counting buffer per render type and reports what was drawn. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        public BufferSource() {
        }

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return buffers.computeIfAbsent(renderType, type -> new BufferBuilder());
        }

        /**
         * Does nothing here; the game draws and flushes this type's buffer.
         */
        public void endBatch(RenderType renderType) {
        }

        /** Total vertices drawn since the last clear. */
        public int vertexCount() {
            return buffers.values().stream().mapToInt(BufferBuilder::vertexCount).sum();
        }

        /** One line per render type used: "<render type>: <n> vertices". */
        public List<String> describe() {
            List<String> lines = new ArrayList<>();
            for (Map.Entry<RenderType, BufferBuilder> e : buffers.entrySet()) {
                lines.add(e.getKey().name() + ": " + e.getValue().vertexCount() + " vertices");
            }
            return lines;
        }

        public void clear() {
            buffers.clear();
        }
    }
}
