/*
 * Tests an ingredient that finds matching entities near the recipe's block, removes them when the
 * recipe commits, and pays out their item drops and experience. Entities live in a test
 * ServerLevel, and zombies get fixed UUIDs and a held item so their order and their drops are
 * known. Helpers count entities of a class and sum orb values over a box that holds every spawn.
 * The tests cover choice order and players, game rules and the drop flag, an entity lost before
 * commit, reservations across batches, the drop capture scope and the codec's checks.
 */
package dev.garnomex.lib.v2.recipe.predicate.entity;

import static dev.garnomex.lib.v2.recipe.predicate.entity.HasEntityTest.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import dev.garnomex.lib.v2.recipe.cache.EntityCache;
import dev.garnomex.lib.v2.recipe.cache.EntityDropCapture;
import dev.garnomex.lib.v2.recipe.cache.ItemCache;
import dev.garnomex.lib.v2.recipe.predicate.IRecipePredicate;
import dev.garnomex.lib.v2.recipe.util.InWorldRecipeContext;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class HasEntityIngredientTest {
    /**
     * A box reaching 99 each way, large enough to hold every entity these tests place.
     */
    private static final AABB ALL = new AABB(-99, -99, -99, 99, 99, 99);

    private static Monster zombie(ServerLevel level, double x, double y, double z, long uuid) {
        Monster zombie = spawn(level, EntityType.ZOMBIE, x, y, z);
        // Fixed UUIDs give a known order among zombies at equal distance.
        zombie.setUUID(new UUID(0, uuid));
        // The held item gives each zombie one drop, so drops can be counted as item entities.
        zombie.setItemInHand(new ItemStack(Items.ROTTEN_FLESH));
        return zombie;
    }

    private static HasEntityIngredient.Builder zombies(int count) {
        return HasEntityIngredient.builder().of(EntityType.ZOMBIE).range(10).count(count);
    }

    private static int run(ServerLevel level, int batches, IRecipePredicate<?>... predicates) {
        // Each call builds a fresh context at block 0, so no reservation carries over between
        // runs; the result is the number of batches done.
        return new InWorldRecipeContext(level, BlockPos.ZERO).run(List.of(predicates), batches);
    }

    private static List<Entity> all(ServerLevel level, Class<?> type) {
        return level.getEntities(null, ALL, type::isInstance);
    }

    private static int orbs(ServerLevel level) {
        return all(level, ExperienceOrb.class).stream().mapToInt(orb -> ((ExperienceOrb) orb).getValue()).sum();
    }

    @Test
    void takesNearestByUuidNeverAPlayerAndPays() {
        ServerLevel level = new ServerLevel();
        spawn(level, EntityType.PLAYER, 0.5, 0.5, 0.5);
        Monster z1 = zombie(level, 1.5, 0.5, 0.5, 9);
        Monster z2 = zombie(level, -0.5, 0.5, 0.5, 8);
        Monster z3 = zombie(level, 0.5, 2.5, 0.5, 7);
        Monster z4 = zombie(level, 0.5, 0.5, 3.5, 2);
        Monster z5 = zombie(level, 0.5, 0.5, -2.5, 1);

        // Any entity matches, the player too.
        assertEquals(2, run(level, 2, HasEntityIngredient.builder().range(10).count(2).experienceMultiplier(1.5F).dropItems(true).build()));
        // With the block centre at 0.5, the player is at distance 0, z1 and z2 at 1, z3 at 2, and
        // z4 and z5 at 3. Two batches of two take four non-player entities: z1, z2, z3 and then
        // z5, whose UUID 1 is below z4's 2.
        assertEquals(List.of(false, false, false, true, false), List.of(z1, z2, z3, z4, z5).stream().map(Entity::isAlive).toList());
        assertEquals(1, all(level, Player.class).size());
        // Four items, one held item from each removed zombie.
        assertEquals(4, all(level, ItemEntity.class).size());
        assertEquals(4 * 7, orbs(level)); // reward 5 times 1.5, rounded down, per zombie

        // Only z4 is left, too few for a batch of two, so no batch runs and z4 survives.
        assertEquals(0, run(level, 1, zombies(2).build()));
        assertTrue(z4.isAlive());
    }

    @Test
    void gameRulesAndDropItemsDecideWhatIsPaid() {
        ServerLevel level = new ServerLevel();
        zombie(level, 0.5, 0.5, 0.5, 1);
        // With dropItems false the held item is not dropped, but experience is still paid: 5 at a
        // multiplier of 1.
        assertEquals(1, run(level, 1, zombies(1).experienceMultiplier(1).dropItems(false).build()));
        assertEquals(List.of(0, 5), List.of(all(level, ItemEntity.class).size(), orbs(level)));

        ServerLevel noMobDrops = new ServerLevel();
        // With mob drops off, neither items nor experience are paid even with dropItems on,
        // although the zombie is still removed.
        noMobDrops.getGameRules().set(GameRules.MOB_DROPS, false);
        Monster zombie = zombie(noMobDrops, 0.5, 0.5, 0.5, 1);
        assertEquals(1, run(noMobDrops, 1, zombies(1).experienceMultiplier(1).dropItems(true).build()));
        assertFalse(zombie.isAlive());
        assertEquals(List.of(0, 0), List.of(all(noMobDrops, ItemEntity.class).size(), orbs(noMobDrops)));
    }

    @Test
    void goneBeforeCommitFailsAndConsumesNothing() {
        record Kill(Entity victim) implements IRecipePredicate<Kill> {
            public boolean test(InWorldRecipeContext context) {
                return true;
            }

            public void accept(InWorldRecipeContext context) {
                victim.discard();
            }

            public Type<Kill> getType() {
                return null;
            }
        }
        ServerLevel level = new ServerLevel();
        Monster z1 = zombie(level, 0.5, 0.5, 0.5, 1);
        Monster z2 = zombie(level, 1.5, 0.5, 0.5, 2);
        assertThrows(IllegalStateException.class,
            () -> run(level, 1, zombies(2).experienceMultiplier(1).dropItems(true).build(), new Kill(z1)));
        assertTrue(z2.isAlive());
        assertEquals(List.of(0, 0), List.of(all(level, ItemEntity.class).size(), orbs(level)));
    }

    @Test
    void reservedOrHeldAreNotTakenAndFailedBatchReleases() {
        ServerLevel level = new ServerLevel();
        Monster held = zombie(level, 0.5, 0.5, 0.5, 1);
        Monster z2 = zombie(level, 1.5, 0.5, 0.5, 2);
        Monster z3 = zombie(level, 2.5, 0.5, 0.5, 3);
        HasEntityIngredient one = zombies(1).build();
        InWorldRecipeContext context = new InWorldRecipeContext(level, BlockPos.ZERO);
        // Holding z1 in the item cache keeps the ingredient from taking it.
        context.computeIfAbsent(ItemCache.ITEM_CACHE).hold(held);
        // Two batches of two one-zombie ingredients need four zombies, but only z2 and z3 are
        // free, so the first batch takes both and the second fails: one batch done.
        assertEquals(1, context.run(List.of(one, one), 2));
        assertEquals(List.of(true, false, false), List.of(held.isAlive(), z2.isAlive(), z3.isAlive()));
        // z2 was taken, so it can no longer be held.
        assertFalse(context.computeIfAbsent(ItemCache.ITEM_CACHE).hold(z2));

        Monster z4 = zombie(level, 1.5, 0.5, 0.5, 4);
        Monster z5 = zombie(level, 2.5, 0.5, 0.5, 5);
        Monster last = zombie(level, 3.5, 0.5, 0.5, 6);
        InWorldRecipeContext failing = new InWorldRecipeContext(level, BlockPos.ZERO);
        // Batch 2: "one" reserves the last zombie, then "two" finds too few, so that reservation is undone.
        assertEquals(1, failing.run(List.of(one, zombies(2).build()), 2));
        // Nothing is held in this new context, so batch 1 takes held for one and z4 and z5 for
        // two; only last survives, and it ends unreserved.
        assertEquals(List.of(false, false, false, true), List.of(held.isAlive(), z4.isAlive(), z5.isAlive(), last.isAlive()));
        assertFalse(failing.computeIfAbsent(EntityCache.ENTITY_CACHE).isReserved(last));
    }

    @Test
    void dropCaptureKeepsItemEntitiesOutWhileOpen() {
        ServerLevel level = new ServerLevel();
        // The item entity is created but not yet added to the level.
        ItemEntity item = new ItemEntity(level, 0, 0, 0, new ItemStack(Items.STICK));
        try (EntityDropCapture scope = new EntityDropCapture(level)) {
            // While the scope is open, an item entity is refused and collected as a drop, while
            // other entities such as a pig still join the level.
            assertFalse(level.addFreshEntity(item));
            assertTrue(level.addFreshEntity(EntityType.PIG.create(level)));
            assertEquals(List.of(item), scope.drops());
        }
        // Once the scope is closed, the same item entity can be added normally.
        assertTrue(level.addFreshEntity(item));
    }

    @Test
    void codecRefusesCountZeroAndBadMultipliers() {
        var codec = new HasEntityIngredient.Type().codec().codec();
        JsonObject json = JsonParser.parseString("{\"predicate\": {\"type\": \"minecraft:zombie\"}, \"count\": 2,"
            + " \"experience_multiplier\": 1.5, \"drop_items\": true}").getAsJsonObject();
        // The JSON gives no range, so the expected value uses the builder with range 1.
        assertEquals(zombies(2).range(1).experienceMultiplier(1.5F).dropItems(true).build(),
            codec.parse(JsonOps.INSTANCE, json).getOrThrow());
        // Negative, NaN and infinite multipliers must each make decoding fail.
        for (Number multiplier : List.of(-1F, Float.NaN, Float.POSITIVE_INFINITY)) {
            JsonObject bad = json.deepCopy();
            bad.addProperty("experience_multiplier", multiplier);
            assertTrue(codec.parse(JsonOps.INSTANCE, bad).isError(), "multiplier " + multiplier);
        }
        // A count of 0 is refused both by the codec, as an error result, and by the builder, which
        // throws.
        json.addProperty("count", 0);
        assertTrue(codec.parse(JsonOps.INSTANCE, json).isError());
        assertThrows(IllegalArgumentException.class, () -> zombies(0).build());
    }
}
