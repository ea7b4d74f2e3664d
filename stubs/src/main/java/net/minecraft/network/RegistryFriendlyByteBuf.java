/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** A growing byte buffer, written at its end and read from its start. */
public class RegistryFriendlyByteBuf {
    private ByteBuffer bytes = ByteBuffer.allocate(256);
    private int readerIndex;

    public RegistryFriendlyByteBuf writeUtf(String text) {
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        if (bytes.remaining() < utf.length + 4) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(bytes.capacity() * 2, bytes.position() + utf.length + 4));
            bytes = bigger.put(bytes.flip());
        }
        bytes.putInt(utf.length).put(utf);
        return this;
    }

    public String readUtf() {
        byte[] utf = new byte[bytes.getInt(readerIndex)];
        bytes.get(readerIndex + 4, utf);
        readerIndex += utf.length + 4;
        return new String(utf, StandardCharsets.UTF_8);
    }
}
