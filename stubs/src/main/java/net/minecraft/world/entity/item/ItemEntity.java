/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;

/** An item stack lying in the world; {@code age} counts its ticks there. */
public class ItemEntity extends Entity {
    private int age;
}
