package dev.garnomex.lib.v2.recipe.cache.item;

import dev.garnomex.lib.v2.recipe.cache.ItemCache;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import net.minecraft.world.item.ItemStack;

/**
 * Holds the simulated stack of an element; recipes change only it, through {@link #growSimulate} and
 * {@link #shrinkSimulate}, and each change is recorded until {@link ICacheElement#sync()} writes it back.
 */
public abstract class AbstractCacheElement implements ICacheElement {
  @Getter protected ItemStack simulate;
  /** The stacks added since the last sync, one per change. */
  protected final List<ItemStack> growSimulateStack = new ArrayList<>();
  /** The stacks removed since the last sync, one per change. */
  protected final List<ItemStack> shrinkSimulateStack = new ArrayList<>();

  protected AbstractCacheElement(ItemCache cache, ItemStack simulate) {
    this.simulate = simulate;
    cache.register(this);
  }

  /**
   * Adds the stack to the simulated stack; an empty simulated stack takes its item.
   *
   * @throws IllegalArgumentException if the simulated stack holds another item
   */
  public void growSimulate(ItemStack stack) {
    if (stack.isEmpty()) return;
    if (simulate.isEmpty()) {
      simulate = stack.copy();
    } else if (ItemStack.isSameItemSameComponents(simulate, stack)) {
      simulate.grow(stack.getCount());
    } else {
      throw new IllegalArgumentException("Cannot grow " + simulate + " by " + stack);
    }
    growSimulateStack.add(stack.copy());
  }

  /**
   * Removes up to {@code count} from the simulated stack.
   *
   * @return the removed part
   */
  public ItemStack shrinkSimulate(int count) {
    ItemStack removed = simulate.copyWithCount(Math.min(count, simulate.getCount()));
    if (removed.isEmpty()) return ItemStack.EMPTY;
    simulate.shrink(removed.getCount());
    if (simulate.isEmpty()) simulate = ItemStack.EMPTY;
    shrinkSimulateStack.add(removed.copy());
    return removed;
  }
}
