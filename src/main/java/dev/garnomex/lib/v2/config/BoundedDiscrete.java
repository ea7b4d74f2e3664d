/*
 * Declares a runtime field annotation that carries a lower and an upper bound as doubles,
 * unbounded by default, plus a nested helper that turns those bounds into limits for each numeric
 * field type. The integral conversions floor the minimum and ceil the maximum before clamping to
 * the type's range, so a fractional bound widens outward to the next whole number. The float and
 * double conversions pass the bound through, narrowing to float where needed.
 */
package dev.garnomex.lib.v2.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BoundedDiscrete {
    /**
     * Negative infinity is the "no lower limit" marker that each Util min method tests for first.
     */
    double min() default Double.NEGATIVE_INFINITY;

    double max() default Double.POSITIVE_INFINITY;

    /**
     * Each pair reads the same annotation and differs only in target type.
     */
    class Util {
        /**
         * The default negative infinity maps straight to Integer.MIN_VALUE. Otherwise the bound is
         * floored and then clamped: min 1.5 becomes 1, and min -1e12 becomes Integer.MIN_VALUE
         * before the int cast.
         */
        public static int minInt(BoundedDiscrete annotation) {
            if (annotation.min() == Double.NEGATIVE_INFINITY) return Integer.MIN_VALUE;
            return (int) Math.clamp(
                    Math.floor(annotation.min()),
                    Integer.MIN_VALUE, Integer.MAX_VALUE
            );
        }

        /**
         * Ceils, then clamps, so max 2.5 becomes 3 and max 1e12 becomes Integer.MAX_VALUE.
         */
        public static int maxInt(BoundedDiscrete annotation) {
            if (annotation.max() == Double.POSITIVE_INFINITY) return Integer.MAX_VALUE;
            return (int) Math.clamp(
                    Math.ceil(annotation.max()),
                    Integer.MIN_VALUE, Integer.MAX_VALUE
            );
        }

        public static long minLong(BoundedDiscrete annotation) {
            if (annotation.min() == Double.NEGATIVE_INFINITY) return Long.MIN_VALUE;
            return (long) Math.clamp(
                    Math.floor(annotation.min()),
                    Long.MIN_VALUE, Long.MAX_VALUE
            );
        }

        public static long maxLong(BoundedDiscrete annotation) {
            if (annotation.max() == Double.POSITIVE_INFINITY) return Long.MAX_VALUE;
            // Long.MAX_VALUE widens to a double just above it, and the long cast saturates that
            // back to Long.MAX_VALUE.
            return (long) Math.clamp(
                    Math.ceil(annotation.max()),
                    Long.MIN_VALUE, Long.MAX_VALUE
            );
        }

        public static float minFloat(BoundedDiscrete annotation) {
            if (annotation.min() == Double.NEGATIVE_INFINITY) {
                return Float.NEGATIVE_INFINITY;
            }
            // The float cast may round a bound to the nearest representable float.
            return (float) annotation.min();
        }

        public static float maxFloat(BoundedDiscrete annotation) {
            if (annotation.max() == Double.POSITIVE_INFINITY) {
                return Float.POSITIVE_INFINITY;
            }
            return (float) annotation.max();
        }

        public static double minDouble(BoundedDiscrete annotation) {
            if (annotation.min() == Double.NEGATIVE_INFINITY) {
                return Double.NEGATIVE_INFINITY;
            }
            return annotation.min();
        }

        public static double maxDouble(BoundedDiscrete annotation) {
            if (annotation.max() == Double.POSITIVE_INFINITY) {
                return Double.POSITIVE_INFINITY;
            }
            return annotation.max();
        }

        /**
         * Returns a double rather than a short. The default negative infinity does not match this
         * equality test, but floor and clamp still turn it into Short.MIN_VALUE.
         */
        public static double minShort(BoundedDiscrete annotation) {
            if (annotation.min() == Short.MIN_VALUE) return Short.MIN_VALUE;
            return Math.clamp(
                    Math.floor(annotation.min()),
                    Short.MIN_VALUE, Short.MAX_VALUE
            );
        }

        public static double maxShort(BoundedDiscrete annotation) {
            if (annotation.max() == Short.MAX_VALUE) return Short.MAX_VALUE;
            return Math.clamp(
                    Math.ceil(annotation.max()),
                    Short.MIN_VALUE, Short.MAX_VALUE
            );
        }

        /**
         * Works like minShort with byte limits: the default negative infinity clamps to
         * Byte.MIN_VALUE, and min 3.7 floors to 3.
         */
        public static double minByte(BoundedDiscrete annotation) {
            if (annotation.min() == Byte.MIN_VALUE) return Byte.MIN_VALUE;
            return Math.clamp(
                    Math.floor(annotation.min()),
                    Byte.MIN_VALUE, Byte.MAX_VALUE
            );
        }

        public static double maxByte(BoundedDiscrete annotation) {
            if (annotation.max() == Byte.MAX_VALUE) return Byte.MAX_VALUE;
            return Math.clamp(
                    Math.ceil(annotation.max()),
                    Byte.MIN_VALUE, Byte.MAX_VALUE
            );
        }
    }
}
