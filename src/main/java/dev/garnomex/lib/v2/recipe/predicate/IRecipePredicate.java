package dev.garnomex.lib.v2.recipe.predicate;

import com.mojang.serialization.MapCodec;

import dev.garnomex.lib.v2.recipe.util.InWorldRecipeContext;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * A condition of an in-world recipe, checked once per planned batch.
 *
 * <p>For each batch the context calls {@link #test} and then {@link #snapshot}; a batch that fails is undone by
 * {@link #rollback}, once per snapshot taken in it. Each planned batch is then handed to {@link #accept}, and
 * {@link #clearStack} ends the run. Only {@code test} is required: a predicate that holds nothing leaves the rest
 * empty.
 *
 * @param <T> the predicate itself
 */
public interface IRecipePredicate<T extends IRecipePredicate<T>> {
    boolean test(InWorldRecipeContext context);

    Type<T> getType();

    default void snapshot(InWorldRecipeContext context) {
    }

    default void rollback(InWorldRecipeContext context) {
    }

    default void accept(InWorldRecipeContext context) {
    }

    default void clearStack(InWorldRecipeContext context) {
    }

    /**
     * Serializer of a predicate.
     *
     * @param <T> the predicate
     */
    interface Type<T extends IRecipePredicate<T>> {
        MapCodec<T> codec();

        StreamCodec<RegistryFriendlyByteBuf, T> streamCodec();

        /**
         * Whether two predicates of this type compete for the same things in the world.
         */
        default boolean conflict() {
            return false;
        }
    }
}
