/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package com.mojang.blaze3d.buffers;

/** A range of a GPU buffer. */
public record GpuBufferSlice(GpuBuffer buffer, int offset, int length) {
}
