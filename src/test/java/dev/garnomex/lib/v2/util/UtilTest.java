/*
 * Checks the util mods. The launcher loads them and registers ClientTickRecorder, whose counter
 * advances only on unpaused ticks and wraps to zero. Ids get their mods' namespaces, and
 * MathUtil.safeDiv returns zero for a zero divisor of either sign. FlattenLoop.loop yields the
 * cartesian product of two to seven lists or arrays with the last input varying fastest; it can be
 * iterated again and yields nothing when any input is empty.
 */
package dev.garnomex.lib.v2.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.RecordComponent;
import java.util.ArrayList;
import java.util.List;

import dev.garnomex.lib.v2.space_select.AnvilLibSpaceSelect;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class UtilTest {
    @Test
    void launcherLoadsUtilModsAndCountsUnpausedClientTicks() {
        StandInLauncher launcher = StandInLauncher.launch();
        assertInstanceOf(AnvilLibUtil.class, launcher.instance("anvillib_util"));
        assertInstanceOf(AnvilLibSpaceSelect.class, launcher.instance("anvillib_space_select"));
        assertTrue(launcher.subscribers().contains(ClientTickRecorder.class));

        int before = ClientTickRecorder.getTicks();
        launcher.tick(7);
        assertEquals(before + 7, ClientTickRecorder.getTicks());

        // Pausing stops the count, and the pause is cleared in finally so that later tests run on
        // an unpaused client.
        Minecraft.getInstance().setPaused(true);
        try {
            launcher.tick(5);
        } finally {
            Minecraft.getInstance().setPaused(false);
        }
        assertEquals(before + 7, ClientTickRecorder.getTicks());

        // This brings the counter to 1727999, the highest value it reaches; one more tick wraps it
        // to 0.
        launcher.tick(1728000 - 1 - ClientTickRecorder.getTicks());
        assertEquals(1727999, ClientTickRecorder.getTicks());
        launcher.tick(1);
        assertEquals(0, ClientTickRecorder.getTicks());
    }

    @Test
    void idsTakeTheirNamespaces() {
        assertEquals("anvillib:foo", AnvilLibUtil.of("foo").toString());
        assertEquals("anvillib_space_select:box", AnvilLibSpaceSelect.of("box").toString());
    }

    @Test
    void safeDivGivesZeroForZeroDivisors() {
        assertEquals(0f, MathUtil.safeDiv(3f, 0f));
        assertEquals(0f, MathUtil.safeDiv(3f, -0f));
        assertEquals(0d, MathUtil.safeDiv(3d, -0d));
        assertEquals(0.75f, MathUtil.safeDiv(3f, 4f));
    }

    @Test
    void flattenLoopWalksEveryArityLastFastest() {
        for (int arity = 2; arity <= 7; arity++) {
            List<List<Integer>> inputs = new ArrayList<>();
            // The last input has three values and the others have two, so a wrong order or a
            // swapped input changes the resulting tuples.
            for (int i = 0; i < arity; i++) inputs.add(i == arity - 1 ? List.of(0, 1, 2) : List.of(0, 1));
            Iterable<?> lists = loop(inputs, false);
            List<List<Object>> expected = odometer(inputs);
            assertEquals(expected, walk(lists), "lists, arity " + arity);
            // Walking the same Iterable a second time must give the same tuples.
            assertEquals(expected, walk(lists), "walked again, arity " + arity);
            assertEquals(expected, walk(loop(inputs, true)), "arrays, arity " + arity);

            List<List<Integer>> withEmpty = new ArrayList<>(inputs);
            // An empty list in the middle must make the whole product empty.
            withEmpty.set(arity / 2, List.of());
            assertFalse(loop(withEmpty, false).iterator().hasNext(), "empty input, arity " + arity);
        }
    }

    private static Iterable<?> loop(List<List<Integer>> l, boolean arrays) {
        if (arrays) {
            // Converting to arrays exercises the array overloads of FlattenLoop.loop; the default
            // branch covers arity 7.
            Integer[][] a = l.stream().map(x -> x.toArray(Integer[]::new)).toArray(Integer[][]::new);
            return switch (a.length) {
                case 2 -> FlattenLoop.loop(a[0], a[1]);
                case 3 -> FlattenLoop.loop(a[0], a[1], a[2]);
                case 4 -> FlattenLoop.loop(a[0], a[1], a[2], a[3]);
                case 5 -> FlattenLoop.loop(a[0], a[1], a[2], a[3], a[4]);
                case 6 -> FlattenLoop.loop(a[0], a[1], a[2], a[3], a[4], a[5]);
                default -> FlattenLoop.loop(a[0], a[1], a[2], a[3], a[4], a[5], a[6]);
            };
        }
        return switch (l.size()) {
            case 2 -> FlattenLoop.loop(l.get(0), l.get(1));
            case 3 -> FlattenLoop.loop(l.get(0), l.get(1), l.get(2));
            case 4 -> FlattenLoop.loop(l.get(0), l.get(1), l.get(2), l.get(3));
            case 5 -> FlattenLoop.loop(l.get(0), l.get(1), l.get(2), l.get(3), l.get(4));
            case 6 -> FlattenLoop.loop(l.get(0), l.get(1), l.get(2), l.get(3), l.get(4), l.get(5));
            default -> FlattenLoop.loop(l.get(0), l.get(1), l.get(2), l.get(3), l.get(4), l.get(5), l.get(6));
        };
    }

    /** Each tuple as the list of its record's components. */
    private static List<List<Object>> walk(Iterable<?> tuples) {
        List<List<Object>> out = new ArrayList<>();
        for (Object tuple : tuples) {
            List<Object> values = new ArrayList<>();
            // Tuples are records, so their values are read in declaration order through the
            // component accessors.
            for (RecordComponent c : tuple.getClass().getRecordComponents()) {
                try {
                    values.add(c.getAccessor().invoke(tuple));
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
            out.add(values);
        }
        return out;
    }

    /** The expected order, built by recursion: the first input slowest. */
    private static List<List<Object>> odometer(List<List<Integer>> inputs) {
        List<List<Object>> out = new ArrayList<>();
        // Starts from a single empty tuple. Each input multiplies the tuples by its size and
        // appends its values after each prefix, so the last input varies fastest. For example, [0,
        // 1] and [0, 1, 2] give [0, 0], [0, 1], [0, 2], [1, 0], [1, 1], [1, 2].
        out.add(List.of());
        for (List<Integer> input : inputs) {
            List<List<Object>> next = new ArrayList<>();
            for (List<Object> prefix : out) {
                for (Integer v : input) {
                    List<Object> t = new ArrayList<>(prefix);
                    t.add(v);
                    next.add(t);
                }
            }
            out = next;
        }
        return out;
    }
}
