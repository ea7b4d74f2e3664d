/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.InMemoryFormat;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

import net.neoforged.fml.config.IConfigSpec;

/**
 * A config's layout: a tree of {@link ValueSpec}s ({@link #getSpec()}) and the matching tree of {@link ConfigValue}s
 * ({@link #getValues()}), sections being sub-configs. Once loaded, each value reads and writes the file's data.
 */
public class ModConfigSpec implements IConfigSpec {
    private final Config spec;
    private final Config values;
    private final List<ConfigValue<?>> all;
    private final Map<List<String>, String> levelTranslationKeys;
    private CommentedConfig data;
    private Runnable saver;

    private ModConfigSpec(Builder builder) {
        spec = builder.spec;
        values = builder.values;
        all = List.copyOf(builder.all);
        levelTranslationKeys = Map.copyOf(builder.levelTranslationKeys);
    }

    public UnmodifiableConfig getSpec() {
        return spec;
    }

    public UnmodifiableConfig getValues() {
        return values;
    }

    public boolean isLoaded() {
        return data != null;
    }

    /** Writes the loaded data to its file. */
    public void save() {
        if (saver == null) throw new IllegalStateException("Config is not loaded");
        saver.run();
    }

    public String getLevelTranslationKey(List<String> path) {
        return levelTranslationKeys.get(path);
    }

    @Override
    public boolean correct(CommentedConfig config) {
        boolean changed = false;
        for (ConfigValue<?> value : all) {
            // A value that fails its test is reset here to its default. NeoForge's own correction
            // clamps an out-of-range number to the nearer bound instead. It also removes entries
            // that the spec does not define, which this stub never does.
            if (!value.spec.test(config.get(value.path))) {
                config.set(value.path, value.store(value.spec.getDefault()));
                changed = true;
            }
            if (value.spec.getComment() != null) config.setComment(value.path, value.spec.getComment());
        }
        return changed;
    }

    @Override
    public void acceptConfig(CommentedConfig data, Runnable save) {
        this.data = data;
        this.saver = save;
    }

    public enum RestartType {
        /**
         * NeoForge's enum also has a WORLD level between these two. This stub has only NONE and
         * GAME, so with can only ever choose between them.
         */
        NONE, GAME;

        /** The stronger of the two. */
        public RestartType with(RestartType other) {
            return other.ordinal() > ordinal() ? other : this;
        }
    }

    /** The bounds of a number value. */
    public static class Range<V extends Comparable<? super V>> {
        private final Class<V> clazz;
        private final V min;
        private final V max;

        Range(Class<V> clazz, V min, V max) {
            this.clazz = clazz;
            this.min = min;
            this.max = max;
        }

        /** A number of this range's type (an integral one for Integer and Long) between min and max. */
        public boolean test(Object value) {
            // NeoForge's Range requires the value to already be of the range's class. This stub
            // converts any Number first: an Integer 5 passes a Long range, and a Long that fits in
            // an int passes an Integer range, while a Float or Double never passes an Integer or
            // Long range.
            if (!(value instanceof Number n)) return false;
            Object v = clazz == Double.class ? (Object) n.doubleValue()
                : n instanceof Double || n instanceof Float ? null
                : clazz == Long.class ? (Object) n.longValue()
                : n.longValue() == n.intValue() ? (Object) n.intValue() : null;
            return clazz.isInstance(v) && min.compareTo(clazz.cast(v)) <= 0 && max.compareTo(clazz.cast(v)) >= 0;
        }

        @Override
        public String toString() {
            return min + " ~ " + max;
        }
    }

    public static class ValueSpec {
        private final String comment;
        private final String translationKey;
        private final Range<?> range;
        private final Supplier<?> defaultSupplier;
        private final Predicate<Object> validator;

        ValueSpec(Builder builder, Supplier<?> defaultSupplier, Predicate<Object> validator, Range<?> range) {
            this.comment = builder.comment;
            this.translationKey = builder.translationKey;
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
            this.range = range;
        }

        public String getComment() {
            return comment;
        }

        public String getTranslationKey() {
            return translationKey;
        }

        public Range<?> getRange() {
            return range;
        }

        public Object getDefault() {
            return defaultSupplier.get();
        }

        /** Whether {@code value} is valid here (for an enum: a constant or its name). */
        public boolean test(Object value) {
            return range != null ? range.test(value) : validator.test(value);
        }
    }

    public static class ListValueSpec extends ValueSpec {
        private final Supplier<?> newElementSupplier;

        ListValueSpec(Builder builder, Supplier<?> defaultSupplier, Supplier<?> newElementSupplier, Predicate<Object> elementValidator) {
            super(builder, defaultSupplier, o -> o instanceof List<?> list && list.stream().allMatch(elementValidator), null);
            this.newElementSupplier = newElementSupplier;
        }

        public Supplier<?> getNewElementSupplier() {
            return newElementSupplier;
        }
    }

    /** One value, read from and written to the loaded data at its path. */
    public static class ConfigValue<T> implements Supplier<T> {
        private final ModConfigSpec[] owner;
        private final List<String> path;
        private final ValueSpec spec;

        ConfigValue(Builder builder, List<String> path, ValueSpec spec) {
            this.owner = builder.owner;
            this.path = path;
            this.spec = spec;
        }

        @SuppressWarnings("unchecked")
        public T getDefault() {
            return (T) spec.getDefault();
        }

        @Override
        public T get() {
            return read(data().get(path));
        }

        /** Sets the value in the loaded data; {@link #save()} writes it to the file. */
        public void set(T value) {
            data().set(path, store(value));
        }

        private CommentedConfig data() {
            if (owner[0] == null || owner[0].data == null) throw new IllegalStateException("Config " + path + " is not loaded");
            return owner[0].data;
        }

        @SuppressWarnings("unchecked")
        T read(Object raw) {
            return (T) raw;
        }

        Object store(Object value) {
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder builder, List<String> path, ValueSpec spec) {
            super(builder, path, spec);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder builder, List<String> path, ValueSpec spec) {
            super(builder, path, spec);
        }

        @Override
        Integer read(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(Builder builder, List<String> path, ValueSpec spec) {
            super(builder, path, spec);
        }

        @Override
        Long read(Object raw) {
            return ((Number) raw).longValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder builder, List<String> path, ValueSpec spec) {
            super(builder, path, spec);
        }

        @Override
        Double read(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }

    /** Kept in the file as the constant's name. */
    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> clazz;

        EnumValue(Builder builder, List<String> path, ValueSpec spec, Class<T> clazz) {
            super(builder, path, spec);
            this.clazz = clazz;
        }

        @Override
        T read(Object raw) {
            return raw instanceof String name ? Enum.valueOf(clazz, name) : clazz.cast(raw);
        }

        @Override
        Object store(Object value) {
            return ((Enum<?>) value).name();
        }
    }

    /**
     * Defines values at dotted paths below the sections pushed so far. {@link #comment} and {@link #translation}
     * apply to the next value or pushed section.
     */
    public static class Builder {
        private final Config spec = Config.of(LinkedHashMap::new, InMemoryFormat.withUniversalSupport());
        private final Config values = Config.of(LinkedHashMap::new, InMemoryFormat.withUniversalSupport());
        private final List<ConfigValue<?>> all = new ArrayList<>();
        private final Map<List<String>, String> levelTranslationKeys = new HashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private final ModConfigSpec[] owner = new ModConfigSpec[1];
        private String comment;
        private String translationKey;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder translation(String key) {
            translationKey = key;
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(split(path));
            List<String> level = List.copyOf(currentPath);
            if (!spec.contains(level)) {
                spec.set(level, spec.createSubConfig());
                values.set(level, values.createSubConfig());
            }
            if (translationKey != null) levelTranslationKeys.put(level, translationKey);
            clear();
            return this;
        }

        public Builder pop() {
            currentPath.removeLast();
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            Class<?> clazz = defaultValue.getClass();
            return add(path, (b, p, s) -> new ConfigValue<>(b, p, s), new ValueSpec(this, () -> defaultValue, clazz::isInstance, null));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(path, BooleanValue::new, new ValueSpec(this, () -> defaultValue, Boolean.class::isInstance, null));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(path, IntValue::new, new ValueSpec(this, () -> defaultValue, null, new Range<>(Integer.class, min, max)));
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            return add(path, LongValue::new, new ValueSpec(this, () -> defaultValue, null, new Range<>(Long.class, min, max)));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(path, DoubleValue::new, new ValueSpec(this, () -> defaultValue, null, new Range<>(Double.class, min, max)));
        }

        @SafeVarargs
        public final <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue, V... acceptable) {
            Class<V> clazz = defaultValue.getDeclaringClass();
            List<V> allowed = acceptable.length == 0 ? Arrays.asList(clazz.getEnumConstants()) : Arrays.asList(acceptable);
            Predicate<Object> test = o -> allowed.stream().anyMatch(v -> v == o || v.name().equals(o));
            return add(path, (b, p, s) -> new EnumValue<>(b, p, s, clazz), new ValueSpec(this, () -> defaultValue, test, null));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Supplier<T> newElement, Predicate<Object> elementValidator) {
            return add(path, (b, p, s) -> new ConfigValue<>(b, p, s), new ListValueSpec(this, () -> defaultValue, newElement, elementValidator));
        }

        public ModConfigSpec build() {
            owner[0] = new ModConfigSpec(this);
            return owner[0];
        }

        private interface Factory<V extends ConfigValue<?>> {
            V create(Builder builder, List<String> path, ValueSpec spec);
        }

        private <V extends ConfigValue<?>> V add(String path, Factory<V> factory, ValueSpec valueSpec) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            V value = factory.create(this, List.copyOf(full), valueSpec);
            spec.set(full, valueSpec);
            values.set(full, value);
            all.add(value);
            clear();
            return value;
        }

        private void clear() {
            comment = null;
            translationKey = null;
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }
    }
}
