/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SequencedMap;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.jspecify.annotations.Nullable;

/** Hands out a vertex consumer per render type. */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    static BufferSource immediate(ByteBufferBuilder sharedBuffer) {
        return new BufferSource(sharedBuffer, new LinkedHashMap<>());
    }

    /**
     * Batches vertices per render type and draws them at {@link #endBatch()}. Types without a fixed buffer share
     * one: asking for another such type draws the batch before it.
     */
    class BufferSource implements MultiBufferSource {
        protected final ByteBufferBuilder sharedBuffer;
        protected final SequencedMap<RenderType, ByteBufferBuilder> fixedBuffers;
        protected final Map<RenderType, BufferBuilder> startedBuilders = new HashMap<>();
        protected @Nullable RenderType lastSharedType;

        public BufferSource(ByteBufferBuilder sharedBuffer, SequencedMap<RenderType, ByteBufferBuilder> fixedBuffers) {
            this.sharedBuffer = sharedBuffer;
            this.fixedBuffers = fixedBuffers;
        }

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            BufferBuilder builder = startedBuilders.get(type);
            if (builder != null) return builder;
            ByteBufferBuilder memory = fixedBuffers.get(type);
            if (memory == null) {
                if (lastSharedType != null) endBatch(lastSharedType);
                memory = sharedBuffer;
                lastSharedType = type;
            }
            builder = new BufferBuilder(memory, type.mode(), type.format());
            startedBuilders.put(type, builder);
            return builder;
        }

        public void endBatch() {
            if (lastSharedType != null) endBatch(lastSharedType);
            for (RenderType type : fixedBuffers.keySet()) endBatch(type);
        }

        public void endBatch(RenderType type) {
            BufferBuilder builder = startedBuilders.remove(type);
            if (type == lastSharedType) lastSharedType = null;
            if (builder == null) return;
            MeshData mesh = builder.build();
            if (mesh != null) type.draw(mesh);
        }
    }
}
