/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** A buffer on the GPU; here its bytes are kept in memory so what was written can be read back. */
public class GpuBuffer {
    private final String label;
    private final ByteBuffer data;

    public GpuBuffer(String label, int size) {
        this.label = label;
        this.data = ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }

    public int size() {
        return data.capacity();
    }

    /** The buffer's contents. */
    public ByteBuffer data() {
        return data;
    }

    public GpuBufferSlice slice(int offset, int length) {
        return new GpuBufferSlice(this, offset, length);
    }

    @Override
    public String toString() {
        return "GpuBuffer[" + label + ", " + size() + " bytes]";
    }
}
