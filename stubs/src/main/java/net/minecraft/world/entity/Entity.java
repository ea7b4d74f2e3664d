/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.world.entity;

/** Anything that lives in a level and moves. */
public abstract class Entity {
}
