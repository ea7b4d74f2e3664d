/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
