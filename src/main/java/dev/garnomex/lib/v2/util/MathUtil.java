/*
 * Float and double division that yields 0 when the divisor is zero.
 */
package dev.garnomex.lib.v2.util;

public abstract class MathUtil {
    public static float safeDiv(float a, float b) {
        // Negative zero also matches here, but a NaN divisor still gives NaN.
        if (b == 0) return 0;
        return a / b;
    }
    public static double safeDiv(double a, double b) {
        if (b == 0) return 0;
        return a / b;
    }
}
