/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.world.damagesource;

/** What hurt an entity. */
public record DamageSource(String msgId) {
}
