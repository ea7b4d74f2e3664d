/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client;

/** The game's options; none are read here. */
public class Options {
}
