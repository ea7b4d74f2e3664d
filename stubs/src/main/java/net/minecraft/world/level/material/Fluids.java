/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.world.level.material;

/** The game's own fluids that the project names. */
public final class Fluids {
    public static final Fluid EMPTY = new Fluid();

    private Fluids() {}
}
