/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.world.level.block;

/** The game's own blocks that the project names. */
public final class Blocks {
    public static final Block AIR = new Block();

    private Blocks() {}
}
