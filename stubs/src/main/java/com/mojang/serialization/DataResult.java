/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package com.mojang.serialization;

import java.util.function.Function;
import java.util.function.Supplier;

/** A decoded or encoded value, or the message saying why there is none. */
public final class DataResult<R> {
    private final R result;
    private final Supplier<String> error;

    private DataResult(R result, Supplier<String> error) {
        this.result = result;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public boolean isError() {
        return error != null;
    }

    public String message() {
        return error == null ? "" : error.get();
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return error == null ? success(function.apply(result)) : error(error);
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> function) {
        return error == null ? function.apply(result) : error(error);
    }

    public R getOrThrow() {
        if (error != null) throw new IllegalStateException(error.get());
        return result;
    }
}
