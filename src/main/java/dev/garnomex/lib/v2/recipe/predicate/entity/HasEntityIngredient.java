/*
 * Tracks and consumes nearby entities as a recipe ingredient that needs a fixed count of them. The
 * test method counts matches from the shared entity cache. Each snapshot reserves the first count
 * matches in the cache and pushes them onto a per-ingredient stack. Rollback pops and releases the
 * newest reservation, and accept consumes reservations in the order they were pushed. The
 * serializer and builder feed the same constructor checks, so a count below one or a bad
 * multiplier fails there too.
 */
package dev.garnomex.lib.v2.recipe.predicate.entity;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.garnomex.lib.v2.codec.StreamCodecUtil;
import dev.garnomex.lib.v2.recipe.cache.EntityCache;
import dev.garnomex.lib.v2.recipe.init.recipe.LibRecipePredicateTypes;
import dev.garnomex.lib.v2.recipe.predicate.IRecipePredicate;
import dev.garnomex.lib.v2.recipe.util.InWorldRecipeContext;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.criterion.EntityPredicate;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Consumes matching entities as a deterministic recipe ingredient.
 *
 * @param offset scan offset
 * @param range scan range
 * @param predicate entity predicate
 * @param count required entity count
 * @param experienceMultiplier experience multiplier
 * @param dropItems drop death items
 */
public record HasEntityIngredient(Vec3 offset, Vec3 range, EntityPredicate predicate, int count,
                                  float experienceMultiplier,
                                  boolean dropItems) implements IRecipePredicate<HasEntityIngredient> {

    /**
     * Per-context state for one ingredient instance: snapshots taken so far, and how many of them
     * accept has already consumed.
     */
    private static final class Reservations {

        /**
         * Each entry is one snapshot's selected entities, exactly count long, oldest first.
         */
        private final List<List<Entity>> stack = new ArrayList<>();
        /**
         * Index of the next snapshot for accept to consume; rollback keeps it no larger than the
         * stack size.
         */
        private int accepted;
    }

    public HasEntityIngredient(
        Vec3 offset,
        Vec3 range,
        EntityPredicate predicate,
        int count,
        float experienceMultiplier,
        boolean dropItems
    ) {
        // Zero or negative counts are rejected because snapshot reserves exactly count entities
        // and test compares against count.
        if (count <= 0) {
            throw new IllegalArgumentException("Entity ingredient count must be positive");
        }
        // Rejects NaN and both infinities as well as negatives, the same rule the MULTIPLIER codec
        // applies when decoding.
        if (!Float.isFinite(experienceMultiplier) || experienceMultiplier < 0F) {
            throw new IllegalArgumentException("Experience multiplier must be finite and non-negative");
        }
        this.offset = offset;
        this.range = range;
        this.predicate = predicate;
        this.count = count;
        this.experienceMultiplier = experienceMultiplier;
        this.dropItems = dropItems;
    }

    /**
     * Keyed by object identity, so two equal ingredient records in one recipe each keep their own
     * reservation stack.
     */
    private Reservations reservations(InWorldRecipeContext context) {
        return context.computeByIdentity(this, Reservations::new);
    }

    /**
     * Creates an entity ingredient builder.
     *
     * @return builder
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean test(InWorldRecipeContext context) {
        // Passes true to find, where the non-consuming HasEntity passes false, and succeeds when
        // at least count entities come back.
        return context.computeIfAbsent(EntityCache.ENTITY_CACHE).find(offset, range, predicate, true).size() >= count;
    }

    @Override
    public void snapshot(InWorldRecipeContext context) {
        EntityCache cache = context.computeIfAbsent(EntityCache.ENTITY_CACHE);
        // Takes only the first count matches: with count 2 and three matches, the first two are
        // selected.
        List<Entity> selected = cache.find(offset, range, predicate, true).stream().limit(count).toList();
        // Fewer than count matches means the state test saw has changed, so nothing is reserved or
        // pushed.
        if (selected.size() != count) {
            throw new IllegalStateException("Entity reservation no longer matches");
        }
        // The cache reservation and the stack push happen together, so every stack entry has a
        // matching reservation for rollback to release.
        cache.reserve(selected);
        reservations(context).stack.add(selected);
    }

    @Override
    public void rollback(InWorldRecipeContext context) {
        Reservations state = reservations(context);
        // Rollback with nothing reserved is a no-op.
        if (state.stack.isEmpty()) {
            return;
        }
        context.computeIfAbsent(EntityCache.ENTITY_CACHE).release(state.stack.removeLast());
        // Keeps accepted within range: with three snapshots, all accepted, one rollback leaves two
        // snapshots and accepted at 2.
        state.accepted = Math.min(state.accepted, state.stack.size());
    }

    @Override
    public void accept(InWorldRecipeContext context) {
        Reservations state = reservations(context);
        // Consumes the oldest snapshot not yet accepted, then advances the index; each call needs
        // an unconsumed snapshot on the stack.
        context.computeIfAbsent(EntityCache.ENTITY_CACHE)
            .consume(state.stack.get(state.accepted++), experienceMultiplier, dropItems);
    }

    @Override
    public void clearStack(InWorldRecipeContext context) {
        // Drops the recorded snapshots and resets the index without releasing anything through the
        // cache.
        Reservations state = reservations(context);
        state.stack.clear();
        state.accepted = 0;
    }

    @Override
    public Type getType() {
        return LibRecipePredicateTypes.HAS_ENTITY_INGREDIENT.get();
    }

    /**
     * Serializer for {@link HasEntityIngredient}.
     */
    public static class Type implements IRecipePredicate.Type<HasEntityIngredient> {

        /**
         * Decoding an invalid multiplier yields a DataResult error rather than the constructor's
         * exception.
         */
        private static final Codec<Float> MULTIPLIER = Codec.FLOAT.validate(value -> Float.isFinite(value)
            && value >= 0F
            ? DataResult.success(value)
            : DataResult.error(() -> "Experience multiplier must be finite and non-negative"));

        /**
         * Defaults match the builder: zero offset, a 1x1x1 range, count 1, multiplier 0 and no
         * item drops; only predicate is required.
         */
        private static final MapCodec<HasEntityIngredient> CODEC =
            RecordCodecBuilder.mapCodec(instance -> instance.group(
                Vec3.CODEC.optionalFieldOf("offset", Vec3.ZERO).forGetter(HasEntityIngredient::offset),
                Vec3.CODEC.optionalFieldOf("range", new Vec3(1, 1, 1)).forGetter(HasEntityIngredient::range),
                EntityPredicate.CODEC.fieldOf("predicate").forGetter(HasEntityIngredient::predicate),
                Codec.intRange(1, Integer.MAX_VALUE)
                    .optionalFieldOf("count", 1)
                    .forGetter(HasEntityIngredient::count),
                MULTIPLIER.optionalFieldOf("experience_multiplier", 0F)
                    .forGetter(HasEntityIngredient::experienceMultiplier),
                Codec.BOOL.optionalFieldOf("drop_items", false).forGetter(HasEntityIngredient::dropItems)
            ).apply(instance, HasEntityIngredient::new));

        /**
         * Returns the validating entity-ingredient codec.
         *
         * @return map codec
         */
        @Override
        public MapCodec<HasEntityIngredient> codec() {
            return CODEC;
        }

        /**
         * Returns the stream codec used by this serializer.
         *
         * @return stream codec
         */
        @Override
        public StreamCodec<RegistryFriendlyByteBuf, HasEntityIngredient> streamCodec() {
            // Built from the same CODEC, so the network form carries the same fields and defaults.
            return StreamCodecUtil.codec2Stream(CODEC.codec());
        }

        @Override
        public boolean conflict() {
            // Returns true, whereas HasEntity.Type leaves conflict unoverridden.
            return true;
        }
    }

    /**
     * Builder for consuming entity recipe ingredients.
     */
    public static class Builder extends EntityConditionBuilder<Builder> {

        /**
         * Field defaults match the codec defaults, since a float field starts at 0 and a boolean
         * at false.
         */
        private int count = 1;
        private float experienceMultiplier;
        private boolean dropItems;

        /**
         * Sets the exact matching-entity count to consume.
         *
         * @param count positive count
         * @return this builder
         */
        public Builder count(int count) {
            this.count = count;
            return this;
        }

        /**
         * Sets the experience multiplier applied to consumed entities.
         *
         * @param multiplier non-negative multiplier
         * @return this builder
         */
        public Builder experienceMultiplier(float multiplier) {
            this.experienceMultiplier = multiplier;
            return this;
        }

        /**
         * Controls whether consumed entities drop death items.
         *
         * @param dropItems whether to drop items
         * @return this builder
         */
        public Builder dropItems(boolean dropItems) {
            this.dropItems = dropItems;
            return this;
        }

        /**
         * Builds the entity ingredient.
         *
         * @return entity ingredient
         */
        public HasEntityIngredient build() {
            // Values are not checked until here: count(0) followed by build throws
            // IllegalArgumentException from the constructor.
            return new HasEntityIngredient(offset, range, predicate, count, experienceMultiplier, dropItems);
        }
    }
}
