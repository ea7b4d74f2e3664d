/*
 * Checks ItemBatchPlan, which repeats a batch callback up to a batch limit, records what each
 * batch takes, holds as catalysts and produces, and then applies the result once through commit.
 * separate keeps inputs and outputs apart and limits each output slot with a capacity function.
 * shared writes products back into the slots that the inputs free. commit passes the finished plan
 * to a writer and then runs the afterCommit effects, and a second commit throws without writing
 * again.
 */
package dev.garnomex.lib.v2.recipe.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class ItemBatchPlanTest {
    private static final ItemStack E = ItemStack.EMPTY;

    private static ItemStack stack(Item item, int count) {
        return new ItemStack(item, count);
    }

    @Test
    void separateRefusesProductsThatDoNotFitAndCommitsOnce() {
        List<String> log = new ArrayList<>();
        ItemBatchPlan plan = ItemBatchPlan.separate(List.of(stack(Items.STICK, 5)), List.of(stack(Items.DIAMOND, 60)), 3,
            (slot, stack) -> 64, batch -> {
                if (batch.take(s -> s.is(Items.STICK), 1).isEmpty()) return false;
                batch.produce(stack(Items.DIAMOND, 3));
                batch.afterCommit(() -> log.add("effect"));
                return true;
            });
        // Only one of the three allowed batches runs: 60 + 3 = 63 diamonds fit under the capacity
        // of 64, but a second batch would need 66. That batch is refused, so only one of the five
        // sticks is taken.
        assertEquals(1, plan.batches());
        assertEquals("[4 minecraft:stick]", plan.inputs().toString());
        assertEquals("[63 minecraft:diamond]", plan.outputs().toString());

        plan.commit(done -> log.add("write " + done.inputs() + " " + done.outputs()));
        assertEquals(List.of("write [4 minecraft:stick] [63 minecraft:diamond]", "effect"), log);
        assertThrows(IllegalStateException.class, () -> plan.commit(done -> log.add("again")));
        assertEquals(2, log.size());
    }

    @Test
    void sharedFillsFreedSlotsWithinCapacityKeepsCatalysts() {
        List<ItemStack> inventory = List.of(stack(Items.STICK, 2), stack(Items.ENDER_PEARL, 1), E, stack(Items.STICK, 2));
        ItemBatchPlan plan = ItemBatchPlan.shared(inventory, 5, (slot, stack) -> slot == 2 ? 4 : 64, batch -> {
            if (batch.catalyst(s -> s.is(Items.ENDER_PEARL), 1).isEmpty()) return false;
            if (batch.take(s -> s.is(Items.STICK), 2).isEmpty()) return false;
            batch.produce(stack(Items.DIAMOND, 6));
            return true;
        });
        // Batch 1 frees slot 0 (6 diamonds go there); batch 2 frees slot 3 and the 6 more go to slot 0.
        assertEquals(2, plan.batches());
        assertEquals("[12 minecraft:diamond, 1 minecraft:ender_pearl, 0 minecraft:air, 0 minecraft:air]", plan.inputs().toString());

        // With a capacity of 4 per slot, the 6 diamonds are split into 4 in the first output slot
        // and 2 in the second.
        ItemBatchPlan small = ItemBatchPlan.shared(List.of(stack(Items.STICK, 2), E), 1, (slot, stack) -> 4, batch -> {
            batch.take(s -> s.is(Items.STICK), 2);
            batch.produce(stack(Items.DIAMOND, 6));
            return true;
        });
        assertEquals("[4 minecraft:diamond, 2 minecraft:diamond]", small.outputs().toString());
    }
}
