/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package com.mojang.serialization;

import java.util.Objects;
import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/** Turns values of {@code A} into JSON and back. */
public interface Codec<A> {
    Codec<Boolean> BOOL = of(JsonPrimitive::new, json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean()
        ? DataResult.success(json.getAsBoolean()) : DataResult.error(() -> "Not a boolean: " + json));
    Codec<Integer> INT = of(JsonPrimitive::new, json -> number(json).map(Number::intValue));
    Codec<Float> FLOAT = of(JsonPrimitive::new, json -> number(json).map(Number::floatValue));

    DataResult<JsonElement> encodeStart(JsonOps ops, A value);

    DataResult<A> parse(JsonOps ops, JsonElement input);

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, DataResult<A>> decoder) {
        return new Codec<>() {
            @Override
            public DataResult<JsonElement> encodeStart(JsonOps ops, A value) {
                return DataResult.success(encoder.apply(value));
            }

            @Override
            public DataResult<A> parse(JsonOps ops, JsonElement input) {
                return decoder.apply(input);
            }
        };
    }

    private static DataResult<Number> number(JsonElement json) {
        return json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()
            ? DataResult.success(json.getAsNumber()) : DataResult.error(() -> "Not a number: " + json);
    }

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(value -> value >= min && value <= max
            ? DataResult.success(value) : DataResult.error(() -> value + " is not between " + min + " and " + max));
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) {
        // Encoding a value that fails the check throws an IllegalStateException here; the real
        // validate returns an error result instead.
        return of(value -> check.apply(value).flatMap(v -> encodeStart(JsonOps.INSTANCE, v)).getOrThrow(),
            json -> parse(JsonOps.INSTANCE, json).flatMap(check));
    }

    /** A required field of a JSON object. */
    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((value, object) -> object.add(name, encodeStart(JsonOps.INSTANCE, value).getOrThrow()),
            object -> object.has(name) ? parse(JsonOps.INSTANCE, object.get(name)) : DataResult.error(() -> "missing field " + name));
    }

    /** A field that takes {@code fallback} when absent and is left out when it holds {@code fallback}. */
    default MapCodec<A> optionalFieldOf(String name, A fallback) {
        return MapCodec.of((value, object) -> {
            if (!Objects.equals(value, fallback)) object.add(name, encodeStart(JsonOps.INSTANCE, value).getOrThrow());
        }, object -> object.has(name) ? parse(JsonOps.INSTANCE, object.get(name)) : DataResult.success(fallback));
    }
}
