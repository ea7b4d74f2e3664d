/*
 * Supplies vaporization offers from available fluid, identified by id with a default priority of
 * zero.
 */
package dev.garnomex.lib.v2.yukkuri.api.vapor;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

public interface VaporizationSource {
    ResourceLocation id();

    default int priority() {
        return 0;
    }

    /**
     * May return null rather than an offer.
     */
    @Nullable
    VaporizationOffer createOffer(VaporizationContext context, FluidStack available, int remaining);

    default void commit(VaporizationContext context, VaporizationOffer offer) {}
}
