/*
 * Checks how the bound getters turn an annotation's double bounds into the limits of each number
 * type, using the static fields only as holders for the annotation.
 */
package dev.garnomex.lib.v2.config;

import static dev.garnomex.lib.v2.config.BoundedDiscrete.Util.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class BoundedDiscreteTest {
    /**
     * Equal non-integer bounds show the rounding: the minimum 2.5 goes down to 2 and the maximum
     * 2.5 goes up to 3, so the integer range covers the decimal one.
     */
    @BoundedDiscrete(min = 2.5, max = 2.5)
    static int half;
    @BoundedDiscrete(min = -3.2, max = 1e12)
    static int negative;
    @BoundedDiscrete(min = -1e12)
    static int huge;
    @BoundedDiscrete(min = -40000)
    static short shortBelow;
    @BoundedDiscrete(min = -300)
    static byte byteBelow;
    @BoundedDiscrete
    static int none;

    private static BoundedDiscrete bounds(String field) throws NoSuchFieldException {
        return BoundedDiscreteTest.class.getDeclaredField(field).getAnnotation(BoundedDiscrete.class);
    }

    @Test
    void gettersGiveTheExamplesOfTheirComments() throws Exception {
        // -3.2 floors to -4, while 1e12 and -1e12 lie outside int and clamp to its maximum and
        // minimum.
        assertEquals(List.of(2, 3, -4, Integer.MAX_VALUE, Integer.MIN_VALUE), List.of(minInt(bounds("half")),
                maxInt(bounds("half")), minInt(bounds("negative")), maxInt(bounds("negative")), minInt(bounds("huge"))));
        // The short and byte getters return doubles, clamped here to -32768 and -128.
        assertEquals(List.of(-32768.0, -128.0), List.of(minShort(bounds("shortBelow")), minByte(bounds("byteBelow"))));
    }

    @Test
    void infinitiesGiveEachTypesExtremes() throws Exception {
        BoundedDiscrete none = bounds("none");
        // With no bounds given, ints and longs reach their MIN and MAX values, and floats and
        // doubles are infinite.
        assertEquals(List.of(Integer.MIN_VALUE, Integer.MAX_VALUE), List.of(minInt(none), maxInt(none)));
        assertEquals(List.of(Long.MIN_VALUE, Long.MAX_VALUE), List.of(minLong(none), maxLong(none)));
        assertEquals(List.of(Float.NEGATIVE_INFINITY, Float.POSITIVE_INFINITY), List.of(minFloat(none), maxFloat(none)));
        assertEquals(List.of(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), List.of(minDouble(none), maxDouble(none)));
        assertEquals(List.of(-32768.0, 32767.0, -128.0, 127.0),
                List.of(minShort(none), maxShort(none), minByte(none), maxByte(none)));
    }
}
