package dev.garnomex.lib.v2.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Marks a float or double config field to be edited with a slider of equal steps between its
 * {@link BoundedDiscrete} bounds. Read reflectively at runtime; both bounds must be finite.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Slider {
    int steps() default 100;

    /**
     * The slider's positions: step 0 is min and step {@code steps} is max. For example, min 0,
     * max 1 and 4 steps give 0, 0.25, 0.5, 0.75 and 1.
     */
    record Range(double min, double max, int steps) {
        /**
         * Worked out in decimal, so step 2 of 0.1 to 0.2 in 10 steps is 0.12 rather than a binary
         * neighbour of it.
         */
        public Double value(int index) {
            BigDecimal low = BigDecimal.valueOf(min);
            return low.add(BigDecimal.valueOf(max).subtract(low)
                    .multiply(BigDecimal.valueOf(index))
                    .divide(BigDecimal.valueOf(steps), MathContext.DECIMAL64)
            ).doubleValue();
        }

        /**
         * The nearest step, kept between 0 and steps.
         */
        public int index(Double value) {
            return Math.clamp(Math.round((value - min) / (max - min) * steps), 0, steps);
        }
    }
}
