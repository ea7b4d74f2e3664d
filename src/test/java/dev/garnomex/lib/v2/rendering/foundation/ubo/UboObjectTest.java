/*
 * Checks that a UboObject subclass writes its fields through its UboLayoutDefinition, both when
 * uploaded into a buffer slice and when appended to the dynamic storage it creates. Tint's layout
 * is 8 bytes: a float followed by an int.
 */
package dev.garnomex.lib.v2.rendering.foundation.ubo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.CommandEncoder;

import java.nio.ByteBuffer;

import net.minecraft.client.renderer.DynamicUniformStorage;

import org.junit.jupiter.api.Test;

class UboObjectTest {
    static final class Tint extends UboObject<Tint> {
        static final UboLayoutDefinition<Tint> LAYOUT = new UboLayoutDefinition<>() {
            @Override
            public int size() {
                return 8;
            }

            @Override
            public ByteBuffer write(ByteBuffer buffer, Tint value) {
                // flip sets the limit to the 8 bytes written and the position back to zero, so the
                // caller reads exactly those bytes.
                return buffer.putFloat(value.strength).putInt(value.colour).flip();
            }
        };

        final float strength;
        final int colour;

        Tint(float strength, int colour) {
            this.strength = strength;
            this.colour = colour;
        }

        @Override
        protected UboLayoutDefinition<Tint> getDefinition() {
            return LAYOUT;
        }
    }

    @Test
    void uploadWriteAndStorageFollowTheLayout() {
        Tint tint = new Tint(0.5f, 0x12345678);
        GpuBuffer buffer = new GpuBuffer("tint", 32);
        // Uploading into the slice at offset 16 puts the float at byte 16 and the int four bytes
        // later, at byte 20.
        tint.upload(new CommandEncoder(), buffer.slice(16, 8));
        assertEquals(0.5f, buffer.data().getFloat(16));
        assertEquals(0x12345678, buffer.data().getInt(20));

        DynamicUniformStorage<Tint> storage = tint.createDynamicStorage("tints");
        assertEquals(8, storage.blockSize());
        assertEquals(136, storage.capacity());
        storage.writeUniform(new Tint(1, 1));
        GpuBufferSlice second = storage.writeUniform(tint);
        // Each write takes the next blockSize bytes, so the second value starts at offset 8, its
        // float at 8 and its int at 12.
        assertEquals(8, second.offset());
        assertEquals(0.5f, second.buffer().data().getFloat(8));
        assertEquals(0x12345678, second.buffer().data().getInt(12));
    }
}
