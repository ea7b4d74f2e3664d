package dev.garnomex.lib.v2.recipe.cache.item;

import dev.garnomex.lib.v2.recipe.cache.ItemCache;

import javax.annotation.Nullable;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/**
 * Equality compares only handler, slot, pos and range, not the cached stack.
 */
@EqualsAndHashCode(callSuper = false)
public class ItemResourceHandlerCacheElement extends AbstractCacheElement
    implements ICacheElement {
  private final ResourceHandler<ItemResource> handler;
  private final int slot;
  @Getter private final Vec3 pos;
  @Getter private final Vec3 range;

  public ItemResourceHandlerCacheElement(
      ItemCache cache,
      ResourceHandler<ItemResource> handler,
      int slot,
      Vec3 pos,
      Vec3 range) {
    // The cached stack starts from what the handler would let out, which may be less than the slot
    // holds.
    super(cache, extract(handler, slot).copy());
    this.handler = handler;
    this.slot = slot;
    this.pos = pos;
    this.range = range;
  }

  // The transaction is never committed, so this only simulates the extraction.
  private static ItemStack extract(ResourceHandler<ItemResource> handler, int slot) {
    ItemResource resource = handler.getResource(slot);
    if (resource.isEmpty()) return ItemStack.EMPTY;
    try (var transaction = Transaction.openRoot()) {
      return resource.toStack(handler.extract(slot, resource, Integer.MAX_VALUE, transaction));
    }
  }

  @Override
  public int getCapacity(ItemStack stack) {
    return handler.getCapacityAsInt(slot, ItemResource.of(stack));
  }

  @Override
  public boolean is(@Nullable ItemStack stack) {
    if (stack == null) return false;
    return handler.isValid(slot, ItemResource.of(stack));
  }

  @Override
  public void sync() {
    // The simulated stack becomes the real contents here, so pending grow and shrink records are
    // dropped.
    growSimulateStack.clear();
    shrinkSimulateStack.clear();
    // What the simulated stack still shares with the slot stays in it, so a slot whose handler takes
    // nothing back (an output slot) keeps it.
    ItemStack real = extract(handler, slot);
    int kept = ItemStack.isSameItemSameComponents(real, simulate)
        ? Math.min(real.getCount(), simulate.getCount()) : 0;
    try (var transaction = Transaction.openRoot()) {
      ItemResource resource = handler.getResource(slot);
      if (!resource.isEmpty()) {
        handler.extract(slot, resource, real.getCount() - kept, transaction);
      }
      // An empty simulated stack leaves the slot cleared.
      if (!simulate.isEmpty()) {
        handler.insert(
            slot, ItemResource.of(simulate), simulate.getCount() - kept, transaction
        );
      }
      // Taking out and putting in commit together, so other code never sees the slot half-rewritten.
      transaction.commit();
    }
  }
}
