/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.neoforged.neoforge.transfer.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/** Item slots held as stacks; a slot holds up to its item's stack size. */
public class ItemStacksResourceHandler implements ResourceHandler<ItemResource> {
    private final List<ItemStack> stacks;

    public ItemStacksResourceHandler(int size) {
        stacks = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    public void set(int index, ItemResource resource, int amount) {
        stacks.set(index, resource.toStack(amount));
    }

    @Override
    public ItemResource getResource(int index) {
        return ItemResource.of(stacks.get(index));
    }

    @Override
    public int getAmountAsInt(int index) {
        return stacks.get(index).getCount();
    }

    @Override
    public int getCapacityAsInt(int index, ItemResource resource) {
        return resource.getMaxStackSize();
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        return true;
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, Transaction transaction) {
        ItemStack stack = stacks.get(index);
        if (resource.isEmpty() || amount <= 0 || !isValid(index, resource) || !stack.isEmpty() && !getResource(index).equals(resource)) return 0;
        int inserted = Math.min(amount, getCapacityAsInt(index, resource) - stack.getCount());
        if (inserted > 0) change(index, resource.toStack(stack.getCount() + inserted), transaction);
        return Math.max(0, inserted);
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, Transaction transaction) {
        ItemStack stack = stacks.get(index);
        if (resource.isEmpty() || amount <= 0 || !getResource(index).equals(resource)) return 0;
        int extracted = Math.min(amount, stack.getCount());
        change(index, stack.copyWithCount(stack.getCount() - extracted), transaction);
        return extracted;
    }

    private void change(int index, ItemStack stack, Transaction transaction) {
        ItemStack before = stacks.get(index);
        transaction.onRollback(() -> stacks.set(index, before));
        stacks.set(index, stack);
    }
}
