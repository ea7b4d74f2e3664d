/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.world.level.gamerules;

/** A game rule and its value in a new world. */
public record GameRule<T>(String id, T defaultValue) {
}
