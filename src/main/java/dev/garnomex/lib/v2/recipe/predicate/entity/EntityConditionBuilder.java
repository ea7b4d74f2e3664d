package dev.garnomex.lib.v2.recipe.predicate.entity;

import java.util.function.Consumer;

import net.minecraft.advancements.criterion.EntityPredicate;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * Base builder for entity-based recipe predicates and ingredients.
 *
 * @param <B> concrete builder type
 */
public abstract class EntityConditionBuilder<B extends EntityConditionBuilder<B>> {
    /**
     * These defaults match the codec defaults in HasEntity and HasEntityIngredient: zero offset
     * and a 1×1×1 range. The predicate starts from an empty builder, so it sets no entity type.
     */
    protected Vec3 offset = Vec3.ZERO;
    protected Vec3 range = new Vec3(1, 1, 1);
    protected EntityPredicate predicate = EntityPredicate.Builder.entity().build();

    @SuppressWarnings("all")
    private B self() {
        // This unchecked cast is valid only when each subclass passes itself as B, as in Builder
        // extends EntityConditionBuilder<Builder>.
        return (B) this;
    }

    /**
     * Sets the local {@code xyz} offset from the controller.
     *
     * @param offset local offset
     * @return this builder
     */
    public B offset(Vec3 offset) {
        this.offset = offset;
        return self();
    }

    /**
     * Sets the local {@code xyz} offset from the controller.
     *
     * @param x local x offset
     * @param y local y offset
     * @param z local z offset
     * @return this builder
     */
    public B offset(double x, double y, double z) {
        return offset(new Vec3(x, y, z));
    }

    /**
     * Sets the {@code xyz} range around the offset.
     *
     * @param range search range
     * @return this builder
     */
    public B range(Vec3 range) {
        this.range = range;
        return self();
    }

    /**
     * Sets the {@code xyz} range around the offset.
     *
     * @param x x range
     * @param y y range
     * @param z z range
     * @return this builder
     */
    public B range(double x, double y, double z) {
        return range(new Vec3(x, y, z));
    }

    /**
     * Uses the same range on all axes.
     *
     * @param size range on every axis
     * @return this builder
     */
    public B range(double size) {
        return range(size, size, size);
    }

    /**
     * Sets the entity predicate.
     *
     * @param predicate entity predicate
     * @return this builder
     */
    public B predicate(EntityPredicate predicate) {
        this.predicate = predicate;
        return self();
    }

    /**
     * Configures the entity predicate.
     *
     * @param consumer predicate configuration callback
     * @return this builder
     */
    public B predicate(Consumer<EntityPredicate.Builder> consumer) {
        // Each call starts from a fresh builder. The result replaces any earlier predicate instead
        // of adding to it.
        EntityPredicate.Builder builder = EntityPredicate.Builder.entity();
        consumer.accept(builder);
        return predicate(builder.build());
    }

    /**
     * Matches one exact entity type.
     *
     * @param type entity type
     * @return this builder
     */
    public B of(EntityType<?> type) {
        // This replaces the whole predicate. When of and predicate are both called, the last call
        // wins.
        return predicate(EntityPredicate.Builder.entity()
            .of(BuiltInRegistries.ENTITY_TYPE, type).build());
    }

    /**
     * Matches one entity type tag.
     *
     * @param lookup entity type lookup
     * @param tag entity type tag
     * @return this builder
     */
    public B of(HolderGetter<EntityType<?>> lookup, TagKey<EntityType<?>> tag) {
        return predicate(EntityPredicate.Builder.entity().of(lookup, tag).build());
    }
}
