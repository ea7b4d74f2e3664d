package dev.garnomex.lib.v2.recipe.util;

import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;

/**
 * A value kept once per {@link InWorldRecipeContext}, made on first use by the factory from the context and this
 * data's id.
 *
 * @param location id of the data
 * @param factory makes the value for a context
 * @param <T> value type
 */
public record InWorldRecipeData<T>(ResourceLocation location,
                                   BiFunction<InWorldRecipeContext, ResourceLocation, T> factory) {
    public static <T> InWorldRecipeData<T> of(ResourceLocation location,
                                              BiFunction<InWorldRecipeContext, ResourceLocation, T> factory) {
        return new InWorldRecipeData<>(location, factory);
    }
}
