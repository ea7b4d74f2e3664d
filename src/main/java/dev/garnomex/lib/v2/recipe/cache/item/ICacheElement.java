package dev.garnomex.lib.v2.recipe.cache.item;

import javax.annotation.Nullable;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * One place of items a recipe context works on, such as a handler slot.
 */
public interface ICacheElement {
  /** How many of this stack the place can hold. */
  int getCapacity(ItemStack stack);

  /** Whether the place accepts this stack. */
  boolean is(@Nullable ItemStack stack);

  /** Writes the simulated stack back to the place. */
  void sync();

  Vec3 getPos();

  Vec3 getRange();
}
