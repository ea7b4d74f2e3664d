/*
 * Writes a self-typed uniform object's fields through its layout definition, either into a given
 * ByteBuffer or through stack memory uploaded to a GPU buffer slice.
 */
package dev.garnomex.lib.v2.rendering.foundation.ubo;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.CommandEncoder;

import java.nio.ByteBuffer;

import net.minecraft.client.renderer.DynamicUniformStorage;

import org.jspecify.annotations.NonNull;
import org.lwjgl.system.MemoryStack;

public abstract class UboObject<T extends UboObject<T>> implements DynamicUniformStorage.DynamicUniform {
    protected abstract UboLayoutDefinition<T> getDefinition();

    public void upload(CommandEncoder commandEncoder, GpuBufferSlice dest) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            // Stack memory is released when the try block closes, so the upload must happen inside
            // it.
            ByteBuffer buffer = getDefinition().write(stack.malloc(getDefinition().size()), (T) this);
            commandEncoder.writeToBuffer(dest, buffer);
        }
    }

    @Override
    public void write(@NonNull ByteBuffer buffer) {
        getDefinition().write(buffer, (T) this);
    }

    public DynamicUniformStorage<T> createDynamicStorage(String name) {
        // Integer division makes the last argument 136.
        return new DynamicUniformStorage<>(name, getDefinition().size(), 4096 / 30);
    }
}
