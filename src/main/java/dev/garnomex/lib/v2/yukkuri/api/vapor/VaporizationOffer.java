/*
 * Pairs a nonempty fluid input with its nonempty vapor output, checked at construction.
 */
package dev.garnomex.lib.v2.yukkuri.api.vapor;

import java.util.Objects;

import net.neoforged.neoforge.fluids.FluidStack;

public record VaporizationOffer(FluidStack input, VaporStack output) {
    public VaporizationOffer {
        Objects.requireNonNull(input, "input");
        Objects.requireNonNull(output, "output");
        if (input.isEmpty() || input.getAmount() <= 0) {
            throw new IllegalArgumentException("Vaporization input must not be empty");
        }
        if (output.isEmpty()) {
            throw new IllegalArgumentException("Vaporization output must not be empty");
        }
        // Copied so later edits to the caller's stack can't alter this record.
        input = input.copy();
    }

    @Override
    public FluidStack input() {
        // Returns a fresh copy so callers can't alter the stored input.
        return this.input.copy();
    }
}
