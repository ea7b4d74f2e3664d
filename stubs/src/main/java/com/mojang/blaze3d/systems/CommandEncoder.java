/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package com.mojang.blaze3d.systems;

import java.nio.ByteBuffer;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

/** Sends commands to the GPU; here a write lands in the buffer's kept bytes. */
public class CommandEncoder {
    /** Copies the data's remaining bytes to the start of the slice. */
    public void writeToBuffer(GpuBufferSlice slice, ByteBuffer data) {
        if (data.remaining() > slice.length()) {
            throw new IllegalArgumentException("Cannot write " + data.remaining() + " bytes into a slice of " + slice.length());
        }
        slice.buffer().data().put(slice.offset(), data, data.position(), data.remaining());
    }
}
