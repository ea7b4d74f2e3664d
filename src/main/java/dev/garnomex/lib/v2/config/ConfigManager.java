package dev.garnomex.lib.v2.config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.jetbrains.annotations.Nullable;

/**
 * Turns {@link Config} classes into config files: each static field becomes a value named after
 * it, with the field's value as default, and takes the file's value whenever the config loads or
 * reloads.
 */
public final class ConfigManager {
    private static final Map<ModConfigSpec.ConfigValue<?>, Field> FIELDS = new IdentityHashMap<>();
    private static final Map<ModConfigSpec, ModConfig.Type> TYPES = new IdentityHashMap<>();

    /**
     * Read for fields without bounds, so that each type gets its whole range from the Util getters.
     */
    @BoundedDiscrete
    private static final Object UNBOUNDED = null;

    private ConfigManager() {
    }

    /**
     * Registers the class's config with the mod, in the file {@code @Config.name()} + ".toml".
     * Supported field types are boolean, String, enums, int, long, short, byte, float and double;
     * final fields are left out.
     */
    public static ModConfigSpec register(ModContainer mod, Class<?> type) {
        Config config = type.getAnnotation(Config.class);
        if (config == null) {
            throw new IllegalArgumentException(type.getName() + " is not annotated with @Config");
        }
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        Map<ModConfigSpec.ConfigValue<?>, Field> values = new LinkedHashMap<>();
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            values.put(define(builder, field), field);
        }
        ModConfigSpec spec = builder.build();
        synchronized (ConfigManager.class) {
            FIELDS.putAll(values);
            TYPES.put(spec, config.type());
        }
        mod.registerConfig(config.type(), spec, config.name() + ".toml");
        // Both events carry the config, so only this spec's own file updates its fields.
        mod.getEventBus().addListener(ModConfigEvent.Loading.class, event -> {
            if (event.getConfig().getSpec() == spec) values.forEach(ConfigManager::apply);
        });
        mod.getEventBus().addListener(ModConfigEvent.Reloading.class, event -> {
            if (event.getConfig().getSpec() == spec) values.forEach(ConfigManager::apply);
        });
        return spec;
    }

    /**
     * The slider range of a value whose field is marked {@link Slider} and bounded on both sides,
     * else null. A float field's bounds are read as floats.
     */
    public static synchronized Slider.@Nullable Range slider(ModConfigSpec.ConfigValue<?> value) {
        Field field = FIELDS.get(value);
        if (field == null) return null;
        Slider slider = field.getAnnotation(Slider.class);
        BoundedDiscrete bounds = field.getAnnotation(BoundedDiscrete.class);
        if (slider == null || bounds == null) return null;
        boolean single = field.getType() == float.class;
        double min = single ? widen(BoundedDiscrete.Util.minFloat(bounds)) : BoundedDiscrete.Util.minDouble(bounds);
        double max = single ? widen(BoundedDiscrete.Util.maxFloat(bounds)) : BoundedDiscrete.Util.maxDouble(bounds);
        if (!Double.isFinite(min) || !Double.isFinite(max)) return null;
        return new Slider.Range(min, max, slider.steps());
    }

    /**
     * Puts the value at {@code path}, as edited and not yet saved, into its field, for CLIENT
     * configs made here. Anything else is left alone.
     */
    public static void previewClientValue(ModConfigSpec spec, List<String> path) {
        Field field;
        synchronized (ConfigManager.class) {
            if (TYPES.get(spec) != ModConfig.Type.CLIENT) return;
            field = spec.getValues().get(path) instanceof ModConfigSpec.ConfigValue<?> value ? FIELDS.get(value) : null;
        }
        if (field != null) apply(spec.getValues().get(path), field);
    }

    private static ModConfigSpec.ConfigValue<?> define(ModConfigSpec.Builder builder, Field field) {
        Object value = read(field);
        String name = field.getName();
        Class<?> type = field.getType();
        BoundedDiscrete bounds = field.getAnnotation(BoundedDiscrete.class);
        if (bounds == null) bounds = unbounded();
        if (type == boolean.class) return builder.define(name, (boolean) value);
        if (type == String.class) return builder.define(name, (String) value);
        if (type.isEnum()) return builder.defineEnum(name, (Enum) value);
        if (type == int.class) {
            return builder.defineInRange(name, (int) value, BoundedDiscrete.Util.minInt(bounds), BoundedDiscrete.Util.maxInt(bounds));
        }
        if (type == long.class) {
            return builder.defineInRange(name, (long) value, BoundedDiscrete.Util.minLong(bounds), BoundedDiscrete.Util.maxLong(bounds));
        }
        if (type == short.class) {
            return builder.defineInRange(name, (int) (short) value, (int) BoundedDiscrete.Util.minShort(bounds), (int) BoundedDiscrete.Util.maxShort(bounds));
        }
        if (type == byte.class) {
            return builder.defineInRange(name, (int) (byte) value, (int) BoundedDiscrete.Util.minByte(bounds), (int) BoundedDiscrete.Util.maxByte(bounds));
        }
        if (type == float.class) {
            return builder.defineInRange(name, widen((float) value), widen(BoundedDiscrete.Util.minFloat(bounds)), widen(BoundedDiscrete.Util.maxFloat(bounds)));
        }
        if (type == double.class) {
            return builder.defineInRange(name, (double) value, BoundedDiscrete.Util.minDouble(bounds), BoundedDiscrete.Util.maxDouble(bounds));
        }
        throw new IllegalArgumentException("Unsupported config field type " + type.getName() + " of " + field);
    }

    /**
     * Sets the field to the value, narrowed from the stored number to the field's own type.
     */
    private static void apply(ModConfigSpec.ConfigValue<?> value, Field field) {
        Object stored = value.get();
        Class<?> type = field.getType();
        if (stored instanceof Number number) {
            stored = type == int.class ? number.intValue()
                    : type == long.class ? number.longValue()
                    : type == short.class ? number.shortValue()
                    : type == byte.class ? number.byteValue()
                    : type == float.class ? number.floatValue()
                    : (Object) number.doubleValue();
        }
        try {
            field.set(null, stored);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object read(Field field) {
        try {
            return field.get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A float as the double it prints as, so 0.1F is kept as 0.1 and infinities stay infinite.
     */
    private static double widen(float value) {
        return Double.parseDouble(Float.toString(value));
    }

    private static BoundedDiscrete unbounded() {
        try {
            return ConfigManager.class.getDeclaredField("UNBOUNDED").getAnnotation(BoundedDiscrete.class);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }
}
