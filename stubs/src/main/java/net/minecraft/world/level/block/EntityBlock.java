/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.world.level.block;

/** A block that holds a block entity. */
public interface EntityBlock {
}
