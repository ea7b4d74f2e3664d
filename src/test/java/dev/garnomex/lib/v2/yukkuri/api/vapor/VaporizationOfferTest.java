/*
 * Checks that VaporizationOffer keeps its fluid input apart from outside changes, and that it
 * rejects a null input or output, a zero-amount fluid input and a zero-amount vapor output.
 */
package dev.garnomex.lib.v2.yukkuri.api.vapor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

class VaporizationOfferTest {
    private static final Fluid WATER = new Fluid();
    private static final VaporStack STEAM = new VaporStack(ResourceLocation.fromNamespaceAndPath("test", "steam"), 100);

    @Test
    void offerKeepsItsOwnCopyOfTheInput() {
        FluidStack given = new FluidStack(WATER, 250);
        VaporizationOffer offer = new VaporizationOffer(given, STEAM);
        // Changing the caller's stack after construction must not reach the offer, so the
        // constructor has to store its own copy.
        given.setAmount(1);
        // Changing the stack that input() returns must not reach the stored one either, so the
        // accessor must hand out a copy; 250 survives both writes.
        offer.input().setAmount(2);
        assertEquals(250, offer.input().getAmount());
        assertEquals(WATER, offer.input().getFluid());
    }

    @Test
    void offerRefusesNullEmptyOrZeroInputsAndEmptyOutputs() {
        // A null on either side must fail with NullPointerException, not IllegalArgumentException.
        assertThrows(NullPointerException.class, () -> new VaporizationOffer(null, STEAM));
        assertThrows(NullPointerException.class, () -> new VaporizationOffer(new FluidStack(WATER, 1), null));
        // The input amount of 1 in the other cases keeps each failure on the argument under test.
        assertThrows(IllegalArgumentException.class, () -> new VaporizationOffer(new FluidStack(WATER, 0), STEAM));
        assertThrows(IllegalArgumentException.class, () -> new VaporizationOffer(new FluidStack(WATER, 1),
            new VaporStack(STEAM.vapor(), 0)));
    }
}
