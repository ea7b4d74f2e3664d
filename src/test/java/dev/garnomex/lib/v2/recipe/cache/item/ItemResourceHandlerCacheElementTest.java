/*
 * Tests a cache element that stands for one slot of an item resource handler during an in-world
 * recipe. The element reads what the slot would let out, tracks simulated shrinks and grows, and
 * the handler changes only when the context runs. Elements are built with the context's item
 * cache, and context.run is what writes them back. Hopper is a two-slot handler that caps each
 * extraction at 4 and refuses sticks, so the tests can show that the element follows the handler's
 * own answers rather than the raw slot contents.
 */
package dev.garnomex.lib.v2.recipe.cache.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.garnomex.lib.v2.recipe.cache.ItemCache;
import dev.garnomex.lib.v2.recipe.util.InWorldRecipeContext;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import org.junit.jupiter.api.Test;

class ItemResourceHandlerCacheElementTest {
    /** Lets out at most 4 per extraction and takes no sticks. */
    static final class Hopper extends ItemStacksResourceHandler {
        Hopper() {
            super(2);
        }

        @Override
        public boolean isValid(int index, ItemResource resource) {
            return !resource.item().equals(Items.STICK);
        }

        @Override
        public int extract(int index, ItemResource resource, int amount, Transaction transaction) {
            // Capping the amount here limits every extraction from this handler, simulated or
            // real: asking for 10 yields 4.
            return super.extract(index, resource, Math.min(4, amount), transaction);
        }
    }

    private static ItemResourceHandlerCacheElement element(InWorldRecipeContext context, ItemStacksResourceHandler handler, int slot) {
        // The element gets the context's item cache, which context.run later uses to write
        // elements back; both vectors are zero.
        return new ItemResourceHandlerCacheElement(context.computeIfAbsent(ItemCache.ITEM_CACHE), handler, slot, Vec3.ZERO, Vec3.ZERO);
    }

    @Test
    void simulatedIsWhatTheHandlerLetsOutAndAnswersAreItsOwn() {
        Hopper hopper = new Hopper();
        hopper.set(0, ItemResource.of(new ItemStack(Items.DIAMOND)), 10);
        ItemResourceHandlerCacheElement element = element(new InWorldRecipeContext(new ServerLevel(), BlockPos.ZERO), hopper, 0);
        // The slot holds 10, but the simulated stack is 4, the most one extraction lets out, and
        // reading it leaves the slot's 10 untouched.
        assertEquals("4 minecraft:diamond", element.getSimulate().toString());
        assertEquals(10, hopper.getAmountAsInt(0));
        // The capacity comes from the handler: 16 for ender pearls.
        assertEquals(16, element.getCapacity(new ItemStack(Items.ENDER_PEARL)));
        assertTrue(element.is(new ItemStack(Items.DIAMOND)));
        // is follows the handler's validity check, so a stick is refused even in an empty context;
        // null gives false rather than an error.
        assertFalse(element.is(new ItemStack(Items.STICK)));
        assertFalse(element.is(null));
    }

    @Test
    void syncKeepsWhatTheHandlerWillNotTakeBack() {
        Hopper hopper = new Hopper();
        hopper.set(0, ItemResource.of(new ItemStack(Items.STICK)), 3);
        hopper.set(1, ItemResource.of(new ItemStack(Items.STICK)), 3);
        InWorldRecipeContext context = new InWorldRecipeContext(new ServerLevel(), BlockPos.ZERO);
        // Slot 0 simulates taking 1 of its 3 sticks and slot 1 is left as it is; after run slot 0
        // holds 2 and slot 1 still holds 3, even though the hopper refuses sticks as new input.
        element(context, hopper, 0).shrinkSimulate(1);
        element(context, hopper, 1);
        context.run(List.of(), 0);
        assertEquals(List.of(2, 3), List.of(hopper.getAmountAsInt(0), hopper.getAmountAsInt(1)));
    }

    @Test
    void commitWritesTheSimulatedStacksBack() {
        ItemStacksResourceHandler handler = new ItemStacksResourceHandler(3);
        handler.set(0, ItemResource.of(new ItemStack(Items.DIAMOND)), 10);
        handler.set(1, ItemResource.of(new ItemStack(Items.STICK)), 3);
        InWorldRecipeContext context = new InWorldRecipeContext(new ServerLevel(), BlockPos.ZERO);
        ItemResourceHandlerCacheElement diamonds = element(context, handler, 0);
        ItemResourceHandlerCacheElement sticks = element(context, handler, 1);
        ItemResourceHandlerCacheElement empty = element(context, handler, 2);
        // Shrinking by 4 from 10 returns the 4 removed and leaves 6 simulated, and growing by 2
        // makes 8. The sticks shrink by 5 with only 3 there and end empty, and the empty slot
        // gains 2 pearls.
        assertEquals("4 minecraft:diamond", diamonds.shrinkSimulate(4).toString());
        diamonds.growSimulate(new ItemStack(Items.DIAMOND, 2));
        sticks.shrinkSimulate(5);
        empty.growSimulate(new ItemStack(Items.ENDER_PEARL, 2));
        assertEquals(10, handler.getAmountAsInt(0));

        context.run(List.of(), 0);
        // After run the handler holds 8 diamonds, an emptied slot read as 0 air, and 2 ender
        // pearls.
        assertEquals(List.of("8 minecraft:diamond", "0 minecraft:air", "2 minecraft:ender_pearl"),
            List.of(0, 1, 2).stream().map(slot -> handler.getResource(slot).toStack(handler.getAmountAsInt(slot)).toString()).toList());
    }
}
