/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package com.mojang.serialization.codecs;

import java.util.List;
import java.util.function.Function;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

/** One field of a record: its map codec and how to read it from the record. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    public interface Function6<A, B, C, D, E, F, R> {
        R apply(A a, B b, C c, D d, E e, F f);
    }

    public static final class Instance<O> {
        /**
         * Only groups of four and six fields exist here; the real Instance offers group for one up
         * to sixteen fields.
         */
        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                                    RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new P4<>(List.of(a, b, c, d));
        }

        public <A, B, C, D, E, F> P6<O, A, B, C, D, E, F> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                                                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d,
                                                                RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f) {
            return new P6<>(List.of(a, b, c, d, e, f));
        }
    }

    @SuppressWarnings("unchecked")
    public record P4<O, A, B, C, D>(List<RecordCodecBuilder<O, ?>> fields) {
        public MapCodec<O> apply(Instance<O> instance, Function4<A, B, C, D, O> function) {
            return build(fields, v -> function.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3]));
        }
    }

    @SuppressWarnings("unchecked")
    public record P6<O, A, B, C, D, E, F>(List<RecordCodecBuilder<O, ?>> fields) {
        public MapCodec<O> apply(Instance<O> instance, Function6<A, B, C, D, E, F, O> function) {
            return build(fields, v -> function.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5]));
        }
    }

    @SuppressWarnings("unchecked")
    private static <O> MapCodec<O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
        return MapCodec.of((value, object) -> fields.forEach(field -> ((RecordCodecBuilder<O, Object>) field).codec
            .encode(((RecordCodecBuilder<O, Object>) field).getter.apply(value), object)), object -> {
            Object[] values = new Object[fields.size()];
            for (int i = 0; i < values.length; i++) {
                DataResult<?> decoded = fields.get(i).codec.decode(object);
                // Decoding stops at the first field that fails and keeps only its message; the
                // real builder gathers the errors of all fields and may keep a partial result.
                if (decoded.isError()) return DataResult.error(decoded::message);
                values[i] = decoded.getOrThrow();
            }
            return DataResult.success(constructor.apply(values));
        });
    }
}
