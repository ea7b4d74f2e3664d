/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.advancements.criterion;

import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

/** Number bounds, each end optional and inclusive. */
public interface MinMaxBounds {
    /**
     * Integer bounds; JSON is a number (exactly that) or an object with optional {@code min} and {@code max}.
     */
    record Ints(Optional<Integer> min, Optional<Integer> max) {
        public static final Codec<Ints> CODEC = Codec.of(bounds -> {
            JsonObject object = new JsonObject();
            bounds.min.ifPresent(min -> object.addProperty("min", min));
            bounds.max.ifPresent(max -> object.addProperty("max", max));
            return object;
        }, json -> {
            if (json.isJsonPrimitive()) return Codec.INT.parse(JsonOps.INSTANCE, json).map(v -> new Ints(Optional.of(v), Optional.of(v)));
            if (!(json instanceof JsonObject object)) return DataResult.error(() -> "Not bounds: " + json);
            DataResult<Optional<Integer>> min = end(object.get("min")), max = end(object.get("max"));
            return min.flatMap(a -> max.flatMap(b -> a.isPresent() && b.isPresent() && a.get() > b.get()
                ? DataResult.error(() -> "Min above max: " + json) : DataResult.success(new Ints(a, b))));
        });

        private static DataResult<Optional<Integer>> end(JsonElement json) {
            return json == null ? DataResult.success(Optional.empty()) : Codec.INT.parse(JsonOps.INSTANCE, json).map(Optional::of);
        }

        public static Ints atLeast(int min) {
            return new Ints(Optional.of(min), Optional.empty());
        }

        public boolean matches(int value) {
            return min.map(m -> m <= value).orElse(true) && max.map(m -> value <= m).orElse(true);
        }
    }
}
