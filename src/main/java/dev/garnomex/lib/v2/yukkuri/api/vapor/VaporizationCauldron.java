/*
 * Exposes the position, top fluid and a drain for a block taking part in vaporization.
 */
package dev.garnomex.lib.v2.yukkuri.api.vapor;

import net.minecraft.core.BlockPos;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public interface VaporizationCauldron {
    BlockPos vaporizationPos();

    boolean isMainVaporizationPart();

    FluidStack getTopVaporizationFluid();

    /**
     * FluidAction lets callers simulate a drain before executing it.
     */
    FluidStack drainVaporizationFluid(FluidStack resource, IFluidHandler.FluidAction action);
}
