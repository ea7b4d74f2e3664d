/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.neoforged.neoforge.fluids.capability;

public interface IFluidHandler {
    enum FluidAction {
        EXECUTE,
        SIMULATE
    }
}
