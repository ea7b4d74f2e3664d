/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;

import org.jspecify.annotations.Nullable;
import org.lwjgl.system.MemoryUtil;

/** Native memory that grows as bytes are reserved; {@link #build()} hands out what was written since the last build. */
public class ByteBufferBuilder implements AutoCloseable {
    private long pointer;
    private int capacity;
    private int writeOffset;
    private int builtOffset;
    private int openResults;

    public ByteBufferBuilder(int capacity) {
        this.capacity = capacity;
        this.pointer = MemoryUtil.nmemAlloc(capacity);
        if (pointer == 0) throw new OutOfMemoryError("Failed to allocate " + capacity + " bytes");
    }

    /** The address of {@code bytes} new bytes; valid until the next reserve. */
    public long reserve(int bytes) {
        int offset = writeOffset;
        if (offset + bytes > capacity) {
            int grown = Math.max(offset + bytes, capacity * 2);
            pointer = MemoryUtil.nmemRealloc(pointer, grown);
            if (pointer == 0) throw new OutOfMemoryError("Failed to resize to " + grown + " bytes");
            capacity = grown;
        }
        writeOffset += bytes;
        return pointer + offset;
    }

    /** The bytes written since the last build, or null when there are none. */
    public @Nullable Result build() {
        if (writeOffset == builtOffset) return null;
        Result result = new Result(builtOffset, writeOffset - builtOffset);
        builtOffset = writeOffset;
        openResults++;
        return result;
    }

    @Override
    public void close() {
        if (pointer != 0) {
            MemoryUtil.nmemFree(pointer);
            pointer = 0;
        }
    }

    public class Result implements AutoCloseable {
        private final int offset;
        private final int size;
        private boolean closed;

        private Result(int offset, int size) {
            this.offset = offset;
            this.size = size;
        }

        public ByteBuffer byteBuffer() {
            if (closed) throw new IllegalStateException("Result already closed");
            return MemoryUtil.memByteBuffer(pointer + offset, size);
        }

        /** When the last open result closes, the builder writes from its start again. */
        @Override
        public void close() {
            if (closed) return;
            closed = true;
            if (--openResults == 0 && builtOffset == writeOffset) {
                writeOffset = 0;
                builtOffset = 0;
            }
        }
    }
}
