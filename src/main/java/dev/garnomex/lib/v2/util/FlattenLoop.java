/*
 * Produces the Cartesian product of two to seven inputs as a lazy Iterable of record tuples, with
 * one array overload and one list overload per arity. Each array overload wraps its arrays with
 * Arrays.asList and delegates to the matching list overload. That overload reads every size once
 * and returns an empty list if any size is zero; otherwise each iterator() call builds a fresh
 * Guava AbstractIterator. The iterator keeps one index per input and advances them like an
 * odometer: the last index moves on every step, and each earlier one moves only when all later
 * ones wrap to zero. Iteration ends when the first index reaches its list's size.
 */
package dev.garnomex.lib.v2.util;

import com.google.common.collect.AbstractIterator;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Iterates over every combination of the given arrays or lists, the last one varying fastest.
 * Yields nothing if any input is empty.
 */
public final class FlattenLoop {
    /**
     * Holds only static factory methods, so it is never instantiated.
     */
    private FlattenLoop() {}

    /**
     * Arrays.asList wraps each array as a fixed-size view rather than a copy, so the list overload
     * below reads the same elements.
     */
    public static <T, U> Iterable<Objs2<T, U>> loop(
        T[] arrayT,
        U[] arrayU
    ) {
        return loop(Arrays.asList(arrayT), Arrays.asList(arrayU));
    }

    public static <T, U> Iterable<Objs2<T, U>> loop(
        List<T> listT,
        List<U> listU
    ) {
        // Sizes are read once here, and the iterator compares its indices against these captured
        // values rather than asking the lists again.
        final int nt = listT.size(), nu = listU.size();
        // Without this check an empty listU would make computeNext call listU.get(0) and throw
        // IndexOutOfBoundsException, because ti starts below a nonzero nt.
        if (nt == 0 || nu == 0) return List.of();
        // Each iterator() call creates a new iterator with its indices at zero, so the returned
        // Iterable can be walked more than once, and each pass is independent of the others.
        return () -> new AbstractIterator<>() {
            private int ti = 0, ui = 0;

            @Override
            protected @Nullable Objs2<T, U> computeNext() {
                // Only ti reaching nt ends the walk; ui is reset to zero before ti moves, so it is
                // always a valid index here.
                if (ti == nt) return endOfData();
                // The pair is captured before the indices advance, so the advancing below sets up
                // the next call rather than skipping an element. A non-null record is always
                // returned, so null list elements cannot be mistaken for AbstractIterator's end
                // signal.
                Objs2<T, U> objs = new Objs2<>(listT.get(ti), listU.get(ui));
                // For [a, b] and [x, y, z] the calls yield (a,x), (a,y), (a,z). Then ui hits 3,
                // wraps to 0 and ti becomes 1, giving (b,x), (b,y), (b,z), after which ti equals 2
                // and iteration ends.
                if (++ui < nu) return objs;
                ui = 0;
                ++ti;
                return objs;
            }
        };
    }

    public static <T, U, V> Iterable<Objs3<T, U, V>> loop(
        T[] arrayT,
        U[] arrayU,
        V[] arrayV
    ) {
        return loop(Arrays.asList(arrayT), Arrays.asList(arrayU), Arrays.asList(arrayV));
    }

    public static <T, U, V> Iterable<Objs3<T, U, V>> loop(
        List<T> listT,
        List<U> listU,
        List<V> listV
    ) {
        final int nt = listT.size(), nu = listU.size(), nv = listV.size();
        // As in the two-input case, one empty input makes the product empty and would otherwise
        // make get(0) throw.
        if (nt == 0 || nu == 0 || nv == 0) return List.of();
        return () -> new AbstractIterator<>() {
            private int ti = 0, ui = 0, vi = 0;

            @Override
            protected @Nullable Objs3<T, U, V> computeNext() {
                if (ti == nt) return endOfData();
                Objs3<T, U, V> objs = new Objs3<>(listT.get(ti), listU.get(ui), listV.get(vi));
                // Each index that wraps to zero passes a step to the index before it. With sizes
                // 2, 2, 2, after (a,x,q) vi wraps and ui becomes 1; after (a,y,q) both vi and ui
                // wrap and ti becomes 1.
                if (++vi < nv) return objs;
                vi = 0;
                if (++ui < nu) return objs;
                ui = 0;
                ++ti;
                return objs;
            }
        };
    }

    public static <T, U, V, W> Iterable<Objs4<T, U, V, W>> loop(
        T[] arrayT,
        U[] arrayU,
        V[] arrayV,
        W[] arrayW
    ) {
        return loop(Arrays.asList(arrayT), Arrays.asList(arrayU), Arrays.asList(arrayV), Arrays.asList(arrayW));
    }

    public static <T, U, V, W> Iterable<Objs4<T, U, V, W>> loop(
        List<T> listT,
        List<U> listU,
        List<V> listV,
        List<W> listW
    ) {
        final int nt = listT.size(), nu = listU.size(), nv = listV.size(), nw = listW.size();
        if (nt == 0 || nu == 0 || nv == 0 || nw == 0) return List.of();
        return () -> new AbstractIterator<>() {
            private int ti = 0, ui = 0, vi = 0, wi = 0;

            @Override
            protected @Nullable Objs4<T, U, V, W> computeNext() {
                if (ti == nt) return endOfData();
                Objs4<T, U, V, W> objs = new Objs4<>(
                    listT.get(ti), listU.get(ui), listV.get(vi), listW.get(wi));
                // This is the same odometer with one more level: wi steps on every call, and the
                // number of tuples yielded is the product of the four sizes.
                if (++wi < nw) return objs;
                wi = 0;
                if (++vi < nv) return objs;
                vi = 0;
                if (++ui < nu) return objs;
                ui = 0;
                // ti advances only after wi, vi and ui have all wrapped, which happens once per nu
                // * nv * nw tuples.
                ++ti;
                return objs;
            }
        };
    }

    public static <T, U, V, W, X> Iterable<Objs5<T, U, V, W, X>> loop(
        T[] arrayT,
        U[] arrayU,
        V[] arrayV,
        W[] arrayW,
        X[] arrayX
    ) {
        return loop(
            Arrays.asList(arrayT), Arrays.asList(arrayU),
            Arrays.asList(arrayV), Arrays.asList(arrayW),
            Arrays.asList(arrayX));
    }

    public static <T, U, V, W, X> Iterable<Objs5<T, U, V, W, X>> loop(
        List<T> listT,
        List<U> listU,
        List<V> listV,
        List<W> listW,
        List<X> listX
    ) {
        final int nt = listT.size(), nu = listU.size(), nv = listV.size(), nw = listW.size(), nx = listX.size();
        if (nt == 0 || nu == 0 || nv == 0 || nw == 0 || nx == 0) return List.of();
        return () -> new AbstractIterator<>() {
            private int ti = 0, ui = 0, vi = 0, wi = 0, xi = 0;

            @Override
            protected @Nullable Objs5<T, U, V, W, X> computeNext() {
                if (ti == nt) return endOfData();
                Objs5<T, U, V, W, X> objs = new Objs5<>(
                    listT.get(ti), listU.get(ui), listV.get(vi), listW.get(wi), listX.get(xi));
                // The same cascade runs over five indices, returning at the first index that does
                // not wrap.
                if (++xi < nx) return objs;
                xi = 0;
                if (++wi < nw) return objs;
                wi = 0;
                if (++vi < nv) return objs;
                vi = 0;
                if (++ui < nu) return objs;
                ui = 0;
                ++ti;
                return objs;
            }
        };
    }

    public static <T, U, V, W, X, Y> Iterable<Objs6<T, U, V, W, X, Y>> loop(
        T[] arrayT,
        U[] arrayU,
        V[] arrayV,
        W[] arrayW,
        X[] arrayX,
        Y[] arrayY
    ) {
        return loop(
            Arrays.asList(arrayT), Arrays.asList(arrayU),
            Arrays.asList(arrayV), Arrays.asList(arrayW),
            Arrays.asList(arrayX), Arrays.asList(arrayY));
    }

    public static <T, U, V, W, X, Y> Iterable<Objs6<T, U, V, W, X, Y>> loop(
        List<T> listT,
        List<U> listU,
        List<V> listV,
        List<W> listW,
        List<X> listX,
        List<Y> listY
    ) {
        final int nt = listT.size(), nu = listU.size(), nv = listV.size(), nw = listW.size(), nx = listX.size(), ny = listY.size();
        if (nt == 0 || nu == 0 || nv == 0 || nw == 0 || nx == 0 || ny == 0) return List.of();
        return () -> new AbstractIterator<>() {
            private int ti = 0, ui = 0, vi = 0, wi = 0, xi = 0, yi = 0;

            @Override
            protected @Nullable Objs6<T, U, V, W, X, Y> computeNext() {
                if (ti == nt) return endOfData();
                Objs6<T, U, V, W, X, Y> objs = new Objs6<>(
                    listT.get(ti), listU.get(ui), listV.get(vi), listW.get(wi), listX.get(xi), listY.get(yi));
                // If every size after the first is 1, each step wraps all inner indices at once,
                // and ti advances on every call.
                if (++yi < ny) return objs;
                yi = 0;
                if (++xi < nx) return objs;
                xi = 0;
                if (++wi < nw) return objs;
                wi = 0;
                if (++vi < nv) return objs;
                vi = 0;
                if (++ui < nu) return objs;
                ui = 0;
                ++ti;
                return objs;
            }
        };
    }

    public static <T, U, V, W, X, Y, Z> Iterable<Objs7<T, U, V, W, X, Y, Z>> loop(
        T[] arrayT,
        U[] arrayU,
        V[] arrayV,
        W[] arrayW,
        X[] arrayX,
        Y[] arrayY,
        Z[] arrayZ
    ) {
        return loop(
            Arrays.asList(arrayT), Arrays.asList(arrayU),
            Arrays.asList(arrayV), Arrays.asList(arrayW),
            Arrays.asList(arrayX), Arrays.asList(arrayY),
            Arrays.asList(arrayZ));
    }

    public static <T, U, V, W, X, Y, Z> Iterable<Objs7<T, U, V, W, X, Y, Z>> loop(
        List<T> listT,
        List<U> listU,
        List<V> listV,
        List<W> listW,
        List<X> listX,
        List<Y> listY,
        List<Z> listZ
    ) {
        final int nt = listT.size(), nu = listU.size(), nv = listV.size(), nw = listW.size(), nx = listX.size(), ny = listY.size(), nz = listZ.size();
        if (nt == 0 || nu == 0 || nv == 0 || nw == 0 || nx == 0 || ny == 0 || nz == 0) return List.of();
        return () -> new AbstractIterator<>() {
            private int ti = 0, ui = 0, vi = 0, wi = 0, xi = 0, yi = 0, zi = 0;

            @Override
            protected @Nullable Objs7<T, U, V, W, X, Y, Z> computeNext() {
                if (ti == nt) return endOfData();
                Objs7<T, U, V, W, X, Y, Z> objs = new Objs7<>(
                    listT.get(ti), listU.get(ui), listV.get(vi), listW.get(wi), listX.get(xi), listY.get(yi), listZ.get(zi));
                // In the longest cascade, when all six inner indices wrap together, control falls
                // through to ++ti at the end.
                if (++zi < nz) return objs;
                zi = 0;
                if (++yi < ny) return objs;
                yi = 0;
                if (++xi < nx) return objs;
                xi = 0;
                if (++wi < nw) return objs;
                wi = 0;
                if (++vi < nv) return objs;
                vi = 0;
                if (++ui < nu) return objs;
                ui = 0;
                ++ti;
                return objs;
            }
        };
    }

    /**
     * These are plain tuples yielded by the loop overloads; as records they get component
     * accessors and value-based equals, hashCode and toString.
     */
    public record Objs2<T, U>(T t, U u) {}
    public record Objs3<T, U, V>(T t, U u, V v) {}
    public record Objs4<T, U, V, W>(T t, U u, V v, W w) {}
    public record Objs5<T, U, V, W, X>(T t, U u, V v, W w, X x) {}
    public record Objs6<T, U, V, W, X, Y>(T t, U u, V v, W w, X x, Y y) {}
    public record Objs7<T, U, V, W, X, Y, Z>(T t, U u, V v, W w, X x, Y y, Z z) {}
}
