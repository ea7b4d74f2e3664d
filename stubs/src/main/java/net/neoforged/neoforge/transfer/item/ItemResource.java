/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** An item without a count. */
public record ItemResource(Item item) {
    public static final ItemResource EMPTY = new ItemResource(Items.AIR);

    public static ItemResource of(ItemStack stack) {
        return stack.isEmpty() ? EMPTY : new ItemResource(stack.getItem());
    }

    public boolean isEmpty() {
        return item == Items.AIR;
    }

    public int getMaxStackSize() {
        return item.getDefaultMaxStackSize();
    }

    public ItemStack toStack(int count) {
        return new ItemStack(item, count);
    }
}
