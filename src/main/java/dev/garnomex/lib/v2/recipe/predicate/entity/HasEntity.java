package dev.garnomex.lib.v2.recipe.predicate.entity;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.garnomex.lib.v2.codec.StreamCodecUtil;
import dev.garnomex.lib.v2.recipe.cache.EntityCache;
import dev.garnomex.lib.v2.recipe.init.recipe.LibRecipePredicateTypes;
import dev.garnomex.lib.v2.recipe.predicate.IRecipePredicate;
import dev.garnomex.lib.v2.recipe.util.InWorldRecipeContext;

import net.minecraft.advancements.criterion.EntityPredicate;
import net.minecraft.advancements.criterion.MinMaxBounds;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

/**
 * Checks whether a matching entity exists near a controller.
 *
 * <p>This predicate observes matching entities without consuming them. If multiple copies of the
 * same entity-based predicate are present, those observations are independent; use
 * {@link HasEntityIngredient} when each required entity should reserve a separate matching entity.
 *
 * @param offset offset from controller
 * @param range search range
 * @param predicate entity predicate
 * @param count minimum match count
 */
public record HasEntity(Vec3 offset, Vec3 range, EntityPredicate predicate, MinMaxBounds.Ints count) implements IRecipePredicate<HasEntity> {

    /**
     * Creates an entity predicate builder.
     *
     * @return builder
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean test(InWorldRecipeContext context) {
        // The bounds are checked against the size of the cache's match list. Nothing found here is
        // reserved. The false flag differs from the true passed by HasEntityIngredient.
        return count.matches(context.computeIfAbsent(EntityCache.ENTITY_CACHE)
            .find(offset, range, predicate, false).size());
    }

    @Override
    public Type getType() {
        return LibRecipePredicateTypes.HAS_ENTITY.get();
    }

    /**
     * Serializer for {@link HasEntity}.
     */
    public static class Type implements IRecipePredicate.Type<HasEntity> {

        /**
         * Only predicate is required. An omitted count becomes "at least one", the same as the
         * builder default, so built and decoded predicates behave the same.
         */
        private static final MapCodec<HasEntity> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Vec3.CODEC.optionalFieldOf("offset", Vec3.ZERO).forGetter(HasEntity::offset),
            Vec3.CODEC.optionalFieldOf("range", new Vec3(1, 1, 1)).forGetter(HasEntity::range),
            EntityPredicate.CODEC.fieldOf("predicate").forGetter(HasEntity::predicate),
            MinMaxBounds.Ints.CODEC.optionalFieldOf("count", MinMaxBounds.Ints.atLeast(1)).forGetter(HasEntity::count)
        ).apply(instance, HasEntity::new));

        @Override
        public MapCodec<HasEntity> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, HasEntity> streamCodec() {
            // The network form goes through the same map codec, so the field names and defaults
            // match the serialized form.
            return StreamCodecUtil.codec2Stream(CODEC.codec());
        }
    }

    /**
     * Builder for non-consuming entity presence predicates.
     */
    public static class Builder extends EntityConditionBuilder<Builder> {

        /**
         * This matches the codec default for an omitted count.
         */
        private MinMaxBounds.Ints count = MinMaxBounds.Ints.atLeast(1);

        /**
         * Sets the accepted matching-entity count range.
         *
         * @param count minimum and maximum matching entities
         * @return this builder
         */
        public Builder count(MinMaxBounds.Ints count) {
            // This replaces the bounds instead of narrowing them.
            this.count = count;
            return this;
        }

        /**
         * Sets the minimum matching entity count.
         *
         * @param count inclusive minimum
         * @return this builder
         */
        public Builder count(int count) {
            // Only a lower bound is set. For example, count(3) accepts 3 or more matches, and
            // count(0) accepts any number, including none.
            return count(MinMaxBounds.Ints.atLeast(count));
        }

        /**
         * Builds the predicate.
         *
         * @return entity presence predicate
         */
        public HasEntity build() {
            return new HasEntity(offset, range, predicate, count);
        }
    }
}
