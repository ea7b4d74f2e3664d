package dev.garnomex.lib.v2.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class StreamCodecUtil {
    private StreamCodecUtil() {
    }

    /**
     * Sends a value as the JSON text its codec writes, so the network form has the codec's field names and
     * defaults. Encoding or decoding errors throw.
     */
    public static <T> StreamCodec<RegistryFriendlyByteBuf, T> codec2Stream(Codec<T> codec) {
        return new StreamCodec<>() {
            @Override
            public T decode(RegistryFriendlyByteBuf buffer) {
                return codec.parse(JsonOps.INSTANCE, JsonParser.parseString(buffer.readUtf())).getOrThrow();
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buffer, T value) {
                buffer.writeUtf(codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow().toString());
            }
        };
    }
}
