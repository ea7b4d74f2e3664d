/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package com.mojang.serialization;

import java.util.function.BiConsumer;
import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Reads and writes a value as fields of a JSON object. */
public abstract class MapCodec<A> {
    public abstract void encode(A value, JsonObject into);

    public abstract DataResult<A> decode(JsonObject from);

    public static <A> MapCodec<A> of(BiConsumer<A, JsonObject> encoder, Function<JsonObject, DataResult<A>> decoder) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, JsonObject into) {
                encoder.accept(value, into);
            }

            @Override
            public DataResult<A> decode(JsonObject from) {
                return decoder.apply(from);
            }
        };
    }

    /** The object as a whole value. */
    public Codec<A> codec() {
        return Codec.of(value -> {
            JsonObject object = new JsonObject();
            encode(value, object);
            return object;
        }, json -> json instanceof JsonObject object ? decode(object) : DataResult.error(() -> "Not an object: " + json));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
