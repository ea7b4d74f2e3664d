/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.renderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;

/**
 * Uniform blocks written one after another into a GPU buffer, one block of the uniform's size each, for one
 * frame; the buffer doubles when full.
 */
public class DynamicUniformStorage<T extends DynamicUniformStorage.DynamicUniform> implements AutoCloseable {
    private final String label;
    private final int blockSize;
    private int capacity;
    private GpuBuffer buffer;
    private int next;

    public DynamicUniformStorage(String label, int uniformSize, int capacity) {
        this.label = label;
        this.blockSize = uniformSize;
        this.capacity = capacity;
        this.buffer = new GpuBuffer(label, uniformSize * capacity);
    }

    public int blockSize() {
        return blockSize;
    }

    public int capacity() {
        return capacity;
    }

    /** Writes the value into the next block and gives that block's slice. */
    public GpuBufferSlice writeUniform(T value) {
        if (next == capacity) {
            capacity *= 2;
            buffer = new GpuBuffer(label, blockSize * capacity);
            next = 0;
        }
        GpuBufferSlice slice = buffer.slice(next++ * blockSize, blockSize);
        value.write(buffer.data().slice(slice.offset(), blockSize).order(ByteOrder.nativeOrder()));
        return slice;
    }

    @Override
    public void close() {
    }

    public interface DynamicUniform {
        void write(ByteBuffer buffer);
    }
}
