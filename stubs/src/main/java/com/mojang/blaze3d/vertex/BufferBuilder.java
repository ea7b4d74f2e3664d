/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package com.mojang.blaze3d.vertex;

import org.jspecify.annotations.Nullable;
import org.lwjgl.system.MemoryUtil;

/**
 * Writes vertices into a {@link ByteBufferBuilder} in the format's layout. Each vertex starts zeroed; an element
 * the format lacks is ignored.
 */
public class BufferBuilder implements VertexConsumer {
    private final ByteBufferBuilder buffer;
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private final int vertexSize;
    private long vertexPointer = -1;
    private int vertices;
    private boolean building = true;

    public BufferBuilder(ByteBufferBuilder buffer, VertexFormat.Mode mode, VertexFormat format) {
        this.buffer = buffer;
        this.mode = mode;
        this.format = format;
        this.vertexSize = format.getVertexSize();
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        if (!building) throw new IllegalStateException("no mesh begun");
        vertexPointer = buffer.reserve(vertexSize);
        // Zeroing the vertex here means any element left unset stays zero, while the game's own
        // builder throws when a vertex ends with elements of its format still unset.
        MemoryUtil.memSet(vertexPointer, 0, vertexSize);
        vertices++;
        long at = vertexPointer + format.getOffset(VertexFormatElement.POSITION);
        MemoryUtil.memPutFloat(at, x);
        MemoryUtil.memPutFloat(at + 4, y);
        MemoryUtil.memPutFloat(at + 8, z);
        return this;
    }

    private long element(VertexFormatElement element) {
        if (vertexPointer == -1) throw new IllegalStateException("Not building a vertex");
        int offset = format.getOffset(element);
        return offset < 0 ? -1 : vertexPointer + offset;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        long at = element(VertexFormatElement.COLOR);
        if (at != -1) {
            MemoryUtil.memPutByte(at, (byte) red);
            MemoryUtil.memPutByte(at + 1, (byte) green);
            MemoryUtil.memPutByte(at + 2, (byte) blue);
            MemoryUtil.memPutByte(at + 3, (byte) alpha);
        }
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        long at = element(VertexFormatElement.UV0);
        if (at != -1) {
            MemoryUtil.memPutFloat(at, u);
            MemoryUtil.memPutFloat(at + 4, v);
        }
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        return putShorts(element(VertexFormatElement.UV1), u, v);
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        return putShorts(element(VertexFormatElement.UV2), u, v);
    }

    private VertexConsumer putShorts(long at, int u, int v) {
        if (at != -1) {
            MemoryUtil.memPutShort(at, (short) u);
            MemoryUtil.memPutShort(at + 2, (short) v);
        }
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        long at = element(VertexFormatElement.NORMAL);
        if (at != -1) {
            MemoryUtil.memPutByte(at, (byte) (x * 127));
            MemoryUtil.memPutByte(at + 1, (byte) (y * 127));
            MemoryUtil.memPutByte(at + 2, (byte) (z * 127));
        }
        return this;
    }

    /** Ends building: the vertices written, or null when there are none. */
    public @Nullable MeshData build() {
        if (!building) throw new IllegalStateException("no mesh begun");
        building = false;
        vertexPointer = -1;
        ByteBufferBuilder.Result result = buffer.build();
        if (result == null || vertices == 0) return null;
        return new MeshData(result, new MeshData.DrawState(
            format, vertices, mode.indexCount(vertices), mode, VertexFormat.IndexType.least(vertices)));
    }

    public MeshData buildOrThrow() {
        MeshData data = build();
        if (data == null) throw new IllegalStateException("no vertices written");
        return data;
    }
}
