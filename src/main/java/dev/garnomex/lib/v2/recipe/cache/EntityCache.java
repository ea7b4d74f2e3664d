/*
 * Tracks world entities that a recipe claims while planning, then removes them and holds their
 * loot and experience until the commit finishes. find returns unclaimed candidates near the
 * context position, reserve claims them, consume queues them with an experience multiplier and a
 * drop flag, and release undoes claims. consume registers acceptors that validate and commit the
 * queue; commit discards each entity while capturing its drops, and releaseRewards, run through
 * afterCommit, spawns the captured items and experience orbs. The ItemCache reached through
 * items() is linked back to this cache on every access.
 */
package dev.garnomex.lib.v2.recipe.cache;

import dev.garnomex.lib.v2.recipe.AnvilLibRecipe;
import dev.garnomex.lib.v2.recipe.util.InWorldRecipeContext;
import dev.garnomex.lib.v2.recipe.util.InWorldRecipeData;
import dev.garnomex.lib.v2.recipe.util.Range;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.criterion.EntityPredicate;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.Vec3;

public final class EntityCache {
    /**
     * Per-context data key whose factory builds one cache bound to the context it is created for.
     */
    public static final InWorldRecipeData<EntityCache> ENTITY_CACHE = InWorldRecipeData.of(
            AnvilLibRecipe.of("entity_cache"), (context, key) -> new EntityCache(context));

    private final InWorldRecipeContext context;
    /**
     * Identity-based so entities are matched by reference rather than by equals.
     */
    private final Set<Entity> reserved = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Insertion order is kept, so commit handles entities in the order consume queued them.
     */
    private final Map<Entity, Consumption> pending = new LinkedHashMap<>();
    private final List<ItemEntity> drops = new ArrayList<>();
    private final List<Experience> experience = new ArrayList<>();
    /**
     * Ensures releaseRewards is registered with afterCommit at most once per cache.
     */
    private boolean registered;

    private EntityCache(InWorldRecipeContext context) {
        this.context = context;
    }

    private record Consumption(float multiplier, boolean dropItems) {
    }

    private record Experience(Vec3 pos, int amount) {
    }

    /**
     * Fetches or creates the context's ItemCache and connects it to this cache before returning
     * it; reserve calls this once per entity checked.
     */
    private ItemCache items() {
        ItemCache items = this.context.computeIfAbsent(ItemCache.ITEM_CACHE);
        items.connectEntities(this);
        return items;
    }

    public boolean isReserved(Entity entity) {
        return this.reserved.contains(entity);
    }

    /**
     * Candidates must be alive, unreserved and match the predicate; ingredient searches also
     * exclude players and require ItemCache approval. Results are sorted by squared distance to
     * the origin, then by UUID, so two entities both 2 blocks away always come back in UUID order.
     */
    public List<Entity> find(Vec3 offset, Vec3 range, EntityPredicate predicate, boolean ingredient) {
        this.context.assertPlanning();
        Vec3 origin = this.context.getPos().add(offset);
        ItemCache items = this.items();
        return this.context.getLevel().getEntities((Entity) null, Range.of(origin, range).toAABB(), entity -> entity
                        .isAlive()
                        && !this.reserved.contains(entity)
                        && predicate.matches(this.context.getLevel(), origin, entity)
                        && (!ingredient || !(entity instanceof Player)
                        && items.canConsumeEntity(entity)))
                .stream()
                .sorted(Comparator.comparingDouble((Entity entity) -> entity.distanceToSqr(origin))
                        .thenComparing(Entity::getUUID))
                .toList();
    }

    public void reserve(List<Entity> entities) {
        this.context.assertPlanning();
        // Every entity is checked before any is added, so one rejected entry leaves the reserved
        // set unchanged.
        for (Entity entity : entities) {
            if (entity instanceof Player || !entity.isAlive()
                    || this.reserved.contains(entity)
                    || !this.items().canConsumeEntity(entity))
                throw new IllegalStateException("Entity is already in use");
        }
        this.reserved.addAll(entities);
    }

    /**
     * Needs no planning phase and ignores entities that were never reserved; dropping the pending
     * entry means a released entity is not discarded at commit.
     */
    public void release(List<Entity> entities) {
        for (Entity entity : entities) {
            this.reserved.remove(entity);
            this.pending.remove(entity);
        }
    }

    public void consume(List<Entity> entities, float multiplier, boolean dropItems) {
        this.context.assertPlanning();
        for (Entity entity : entities) {
            // An entity must already be reserved and not yet queued, so the same entity cannot be
            // consumed twice.
            if (!this.reserved.contains(entity) || this.pending.containsKey(entity))
                throw new IllegalStateException("Entity consumption must own a unique reservation");
            this.pending.put(entity, new Consumption(multiplier, dropItems));
        }
        this.context.putAcceptor(AnvilLibRecipe.of("entity_validation"), -100, ignored -> this.validate());
        this.context.putAcceptor(ENTITY_CACHE.location(), 150, ignored -> this.commit());
        if (!this.registered) {
            this.registered = true;
            this.context.afterCommit(this::releaseRewards);
        }
    }

    /**
     * Rechecks at commit time because a queued entity may have died, become a player or changed
     * level since planning.
     */
    private void validate() {
        for (Entity entity : this.pending.keySet()) {
            if (entity instanceof Player || !entity.isAlive()
                    || entity.level() != this.context.getLevel())
                throw new IllegalStateException("Reserved entity is no longer available");
        }
    }

    private void commit() {
        this.validate();
        ServerLevel level = this.context.getLevel();
        this.pending.forEach((entity, consumption) -> {
            boolean mobDrops = level.getGameRules().get(GameRules.MOB_DROPS);
            // Living entities follow the mob drop rule, all others the entity drop rule, and
            // either way only when the consumption asked for drops.
            boolean allowItems = consumption.dropItems && (
                    entity instanceof LivingEntity ? mobDrops : level.getGameRules().get(GameRules.ENTITY_DROPS));
            int reward = 0;
            if (entity instanceof LivingEntity living) {
                if (mobDrops
                        && consumption.multiplier > 0
                        && living.shouldDropExperience()
                        && !living.wasExperienceConsumed()) {
                    // The reward is floored and capped at Integer.MAX_VALUE; a base reward of 10
                    // with multiplier 1.5 gives 15, while 3 with 0.25 gives 0 and no orb.
                    reward = (int) Math.min(
                            Integer.MAX_VALUE,
                            Math.floor(
                                    (double) living.getExperienceReward(level, null) * consumption.multiplier));
                }
                living.skipDropExperience();
            }
            // Position is read before discard so the orb appears where the entity stood.
            Vec3 pos = entity.position();
            // Items spawned inside this scope are collected; they are kept for later only when
            // drops are allowed.
            try (EntityDropCapture scope = new EntityDropCapture(level)) {
                if (allowItems && entity instanceof LivingEntity living)
                    living.dropAllDeathLoot(level, level.damageSources().generic());
                entity.discard();
                if (allowItems)
                    this.drops.addAll(scope.drops());
            }
            if (reward > 0)
                this.experience.add(new Experience(pos, reward));
        });
        // Emptied so entities already discarded are not processed by a later commit.
        this.pending.clear();
    }

    /**
     * Lists are cleared after spawning so the same rewards are never handed out twice.
     */
    private void releaseRewards() {
        ServerLevel level = this.context.getLevel();
        this.drops.forEach(level::addFreshEntity);
        this.experience.forEach(reward -> ExperienceOrb.award(level, reward.pos, reward.amount));
        this.drops.clear();
        this.experience.clear();
    }
}
