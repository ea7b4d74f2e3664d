/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.config.ModConfigs;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.TranslatableEnum;

import org.jspecify.annotations.Nullable;

/** The selector: one button per config file of a mod; a loaded one opens in the screen the factory makes. */
public class ConfigurationScreen extends OptionsSubScreen {
    public static final Component TOOLTIP_CANNOT_EDIT_NOT_LOADED =
        Component.translatableWithFallback("standin.config.notloaded", "This config has not been loaded yet");
    public static final Component TOOLTIP_CANNOT_EDIT_THIS_WHILE_ONLINE =
        Component.translatableWithFallback("standin.config.notonline", "Only editable in single player");
    public static final Component TOOLTIP_CANNOT_EDIT_THIS_WHILE_OPEN_TO_LAN =
        Component.translatableWithFallback("standin.config.notlan", "Not editable while the world is shared");
    public static final Component UNDO = Component.translatableWithFallback("standin.config.undo", "Undo");
    public static final Component RESET = Component.translatableWithFallback("standin.config.reset", "Reset");

    protected final ModContainer mod;
    private final SectionFactory sectionScreen;
    /** The strongest restart that the saved edits need. */
    public ModConfigSpec.RestartType needsRestart = ModConfigSpec.RestartType.NONE;

    public ConfigurationScreen(ModContainer mod, Screen parent, SectionFactory sectionScreen) {
        super(parent, Minecraft.getInstance().options,
            Component.translatableWithFallback(mod.getModId() + ".configuration.title", mod.getModId() + " configuration"));
        this.mod = mod;
        this.sectionScreen = sectionScreen;
    }

    @Override
    protected void addOptions() {
        for (ModConfig.Type type : ModConfig.Type.values()) {
            for (ModConfig config : ModConfigs.getConfigSet(type)) {
                if (!config.getModId().equals(mod.getModId())) continue;
                Component title = translatableConfig(config, ".title", "neoforge.configuration.uitext.title." + type.extension());
                Button button = Button.builder(title, b -> minecraft.setScreen(sectionScreen.create(this, type, config, title))).build();
                // Only an unloaded config disables its button here; NeoForge also disables server
                // configs while connected to a remote server or open to LAN.
                if (!(config.getSpec() instanceof ModConfigSpec spec) || !spec.isLoaded()) {
                    button.active = false;
                    button.setTooltip(Tooltip.create(TOOLTIP_CANNOT_EDIT_NOT_LOADED));
                }
                list.addSmall(button, null);
            }
        }
    }

    /** The config's own text under {@code <modid>.configuration.section.<file>} + suffix, else the general one. */
    public Component translatableConfig(ModConfig config, String suffix, String fallback) {
        String file = config.getFileName().replaceAll("[^a-zA-Z0-9]+", ".").toLowerCase(Locale.ROOT);
        String general = Component.translatableWithFallback(fallback, "%s " + config.getType().extension() + " configuration",
            mod.getModId()).getString();
        return Component.translatableWithFallback(mod.getModId() + ".configuration.section." + file + suffix, general);
    }

    @FunctionalInterface
    public interface SectionFactory {
        Screen create(ConfigurationScreen parent, ModConfig.Type type, ModConfig config, Component title);
    }

    /**
     * One section of a config: a row per entry, made by the {@code create...} method for its kind. Edits go through
     * {@link #undoManager}; Done saves the file when anything changed.
     */
    public static class ConfigurationSectionScreen extends OptionsSubScreen {
        protected final Context context;
        protected final UndoManager undoManager = new UndoManager();
        protected @Nullable Button resetButton;
        protected boolean changed;
        protected ModConfigSpec.RestartType needsRestart;

        public ConfigurationSectionScreen(Screen parent, ModConfig.Type type, ModConfig config, Component title) {
            this(Context.of(parent, config), title);
            needsRestart = type == ModConfig.Type.STARTUP ? ModConfigSpec.RestartType.GAME : ModConfigSpec.RestartType.NONE;
        }

        protected ConfigurationSectionScreen(Context context, Component title) {
            super(context.parent(), Minecraft.getInstance().options, title);
            this.context = context;
            needsRestart = ModConfigSpec.RestartType.NONE;
        }

        @Override
        protected void init() {
            super.init();
            addRenderableWidget(Button.builder(UNDO, b -> {
                undoManager.undo();
                rebuild();
            }).bounds(8, height - 27, 50, 20).build());
            if (resetButton != null) {
                resetButton.setRectangle(50, 20, 62, height - 27);
                addRenderableWidget(resetButton);
            }
        }

        @Override
        protected void addOptions() {
            rebuild();
        }

        /** Fills the list again from the context's entries, and makes the reset button for them. */
        protected void rebuild() {
            if (list != null) {
                list.clearEntries();
                for (UnmodifiableConfig.Entry entry : context.entries()) {
                    String key = entry.getKey();
                    Element element = !context.filter().test(key) ? null : element(key, entry.getRawValue(), context.valueSpecs().get(key));
                    if (element == null) continue;
                    StringWidget label = new StringWidget(0, 0, 0, 0, element.name(), font);
                    label.setTooltip(Tooltip.create(element.tooltip()));
                    list.addSmall(label, element.widget());
                }
            }
            resetButton = Button.builder(RESET, b -> reset()).build();
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private @Nullable Element element(String key, Object raw, Object spec) {
            if (raw instanceof UnmodifiableConfig values && spec instanceof UnmodifiableConfig specs) {
                return createSection(key, specs, values);
            }
            if (!(raw instanceof ModConfigSpec.ConfigValue value) || !(spec instanceof ModConfigSpec.ValueSpec valueSpec)) return null;
            return switch (value) {
                case ModConfigSpec.BooleanValue v -> createBooleanValue(key, valueSpec, v::get, v::set);
                case ModConfigSpec.IntValue v -> createIntegerValue(key, valueSpec, v::get, v::set);
                case ModConfigSpec.LongValue v -> createLongValue(key, valueSpec, v::get, v::set);
                case ModConfigSpec.DoubleValue v -> createDoubleValue(key, valueSpec, v::get, v::set);
                case ModConfigSpec.EnumValue v -> enumValue(key, valueSpec, v);
                default -> valueSpec instanceof ModConfigSpec.ListValueSpec listSpec ? createList(key, listSpec, value)
                    : value.getDefault() instanceof String ? createStringValue(key, valueSpec, () -> (String) value.get(), value::set) : null;
            };
        }

        private <T extends Enum<T>> Element enumValue(String key, ModConfigSpec.ValueSpec spec, ModConfigSpec.EnumValue<T> value) {
            return createEnumValue(key, spec, value::get, value::set);
        }

        protected Element createBooleanValue(String key, ModConfigSpec.ValueSpec spec, Supplier<Boolean> source, Consumer<Boolean> target) {
            Consumer<Boolean> update = updater(key, target);
            Button button = Button.builder(onOff(source.get()), b -> {
                undoManager.add(update, !source.get(), update, source.get());
                b.setMessage(onOff(source.get()));
            }).build();
            return new Element(getTranslationComponent(key), getTooltipComponent(key, null), button);
        }

        private static Component onOff(boolean value) {
            return value ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF;
        }

        protected Element createIntegerValue(String key, ModConfigSpec.ValueSpec spec, Supplier<Integer> source, Consumer<Integer> target) {
            return createTextValue(key, spec, source, target, Integer::valueOf);
        }

        protected Element createLongValue(String key, ModConfigSpec.ValueSpec spec, Supplier<Long> source, Consumer<Long> target) {
            return createTextValue(key, spec, source, target, Long::valueOf);
        }

        protected Element createDoubleValue(String key, ModConfigSpec.ValueSpec spec, Supplier<Double> source, Consumer<Double> target) {
            return createTextValue(key, spec, source, target, Double::valueOf);
        }

        protected Element createStringValue(String key, ModConfigSpec.ValueSpec spec, Supplier<String> source, Consumer<String> target) {
            return createTextValue(key, spec, source, target, Function.identity());
        }

        /** A text field; each text that parses to a valid, different value is an edit. */
        private <T> Element createTextValue(String key, ModConfigSpec.ValueSpec spec, Supplier<T> source, Consumer<T> target,
            Function<String, T> parse) {
            Consumer<T> update = updater(key, target);
            EditBox box = new EditBox(font, 0, 0, 150, 20, getTranslationComponent(key));
            box.setValue(String.valueOf(source.get()));
            box.setResponder(text -> {
                try {
                    T value = parse.apply(text);
                    if (spec.test(value) && !value.equals(source.get())) undoManager.add(update, value, update, source.get());
                } catch (NumberFormatException ignored) {
                    // not a number yet
                }
            });
            return new Element(getTranslationComponent(key), getTooltipComponent(key, spec.getRange()), box);
        }

        /** A button that steps to the next constant the spec accepts. */
        protected <T extends Enum<T>> Element createEnumValue(String key, ModConfigSpec.ValueSpec spec, Supplier<T> source,
            Consumer<T> target) {
            Consumer<T> update = updater(key, target);
            List<T> choices = Arrays.stream(source.get().getDeclaringClass().getEnumConstants()).filter(spec::test).toList();
            Button button = Button.builder(enumName(source.get()), b -> {
                if (choices.isEmpty()) return;
                undoManager.add(update, choices.get((choices.indexOf(source.get()) + 1) % choices.size()), update, source.get());
                b.setMessage(enumName(source.get()));
            }).build();
            return new Element(getTranslationComponent(key), getTooltipComponent(key, null), button);
        }

        private static Component enumName(Enum<?> value) {
            return value instanceof TranslatableEnum t ? t.getTranslatedName() : Component.literal(value.name());
        }

        protected @Nullable Element createSection(String key, UnmodifiableConfig specs, UnmodifiableConfig values) {
            Button button = Button.builder(getTranslationComponent(key), b -> minecraft.setScreen(new ConfigurationSectionScreen(
                Context.section(context, this, values.entrySet(), specs.valueMap(), key), getTranslationComponent(key)))).build();
            return new Element(getTranslationComponent(key), getTooltipComponent(key, null), button, false);
        }

        protected <T> @Nullable Element createList(String key, ModConfigSpec.ListValueSpec spec, ModConfigSpec.ConfigValue<List<T>> value) {
            Button button = Button.builder(getTranslationComponent(key), b -> minecraft.setScreen(new ConfigurationListScreen<>(
                Context.list(context, this), key, getTranslationComponent(key), spec, value))).build();
            return new Element(getTranslationComponent(key), getTooltipComponent(key, null), button, false);
        }

        private <T> Consumer<T> updater(String key, Consumer<T> target) {
            return value -> {
                target.accept(value);
                onChanged(key);
            };
        }

        /** Called after each edit of the value under {@code key}. */
        protected void onChanged(String key) {
            changed = true;
        }

        protected ModConfigSpec.@Nullable ValueSpec getValueSpec(String key) {
            return context.valueSpecs().get(key) instanceof ModConfigSpec.ValueSpec spec ? spec : null;
        }

        /** The value's own key, else the section's own key, else {@code modid.configuration.key}. */
        protected String getTranslationKey(String key) {
            ModConfigSpec.ValueSpec spec = getValueSpec(key);
            List<String> path = new ArrayList<>(context.keylist());
            path.add(key);
            String translated = spec != null ? spec.getTranslationKey() : context.modSpec().getLevelTranslationKey(path);
            return translated != null ? translated : context.modId() + ".configuration." + key;
        }

        protected Component getTranslationComponent(String key) {
            return Component.translatable(getTranslationKey(key));
        }

        /** The value's tooltip text (its comment, unless translated), with its range. */
        protected Component getTooltipComponent(String key, ModConfigSpec.@Nullable Range<?> range) {
            ModConfigSpec.ValueSpec spec = getValueSpec(key);
            String comment = spec != null && spec.getComment() != null ? spec.getComment() : "";
            return Component.translatableWithFallback(getTranslationKey(key) + ".tooltip", comment + (range != null ? "\nRange: " + range : ""));
        }

        protected <T> OptionInstance.TooltipSupplier<T> getTooltip(String key, ModConfigSpec.@Nullable Range<?> range) {
            return value -> Tooltip.create(getTooltipComponent(key, range));
        }

        /** Whether any value of this section differs from its default. */
        protected boolean isAnyNondefault() {
            return context.entries().stream().anyMatch(entry -> entry.getRawValue() instanceof ModConfigSpec.ConfigValue<?> value
                && !Objects.equals(value.get(), value.getDefault()));
        }

        /** Puts every value of this section back to its default, as one step to undo. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private void reset() {
            List<UndoManager.Step> steps = new ArrayList<>();
            for (UnmodifiableConfig.Entry entry : context.entries()) {
                if (entry.getRawValue() instanceof ModConfigSpec.ConfigValue value && !Objects.equals(value.get(), value.getDefault())) {
                    Consumer update = updater(entry.getKey(), value::set);
                    Object old = value.get();
                    steps.add(new UndoManager.Step(() -> update.accept(value.getDefault()), () -> update.accept(old)));
                }
            }
            if (!steps.isEmpty()) undoManager.add(steps);
            rebuild();
        }

        @Override
        public void onClose() {
            if (changed && context.modSpec().isLoaded()) {
                context.modSpec().save();
                if (lastScreen instanceof ConfigurationScreen selector) selector.needsRestart = selector.needsRestart.with(needsRestart);
                changed = false;
            }
            super.onClose();
        }

        /**
         * Where a section screen stands: its mod and config, the entries ({@link ModConfigSpec.ConfigValue}s and
         * sub-configs) and their specs by key, the path of keys down to it, and which keys are shown.
         */
        public record Context(String modId, Screen parent, ModConfig modConfig, ModConfigSpec modSpec,
            Set<? extends UnmodifiableConfig.Entry> entries, Map<String, Object> valueSpecs, List<String> keylist,
            Predicate<String> filter) {
            static Context of(Screen parent, ModConfig config) {
                ModConfigSpec spec = (ModConfigSpec) config.getSpec();
                return new Context(config.getModId(), parent, config, spec, spec.getValues().entrySet(), spec.getSpec().valueMap(),
                    List.of(), key -> true);
            }

            public static Context section(Context parent, Screen screen, Set<? extends UnmodifiableConfig.Entry> entries,
                Map<String, Object> valueSpecs, String key) {
                List<String> keylist = new ArrayList<>(parent.keylist);
                keylist.add(key);
                return new Context(parent.modId, screen, parent.modConfig, parent.modSpec, entries, valueSpecs, List.copyOf(keylist),
                    parent.filter);
            }

            public static Context list(Context parent, Screen screen) {
                return new Context(parent.modId, screen, parent.modConfig, parent.modSpec, Set.of(), Map.of(), parent.keylist,
                    parent.filter);
            }
        }

        /** One row: the name, its tooltip, the widget that edits it; {@code undoable} is false for rows that open pages. */
        public record Element(Component name, Component tooltip, AbstractWidget widget, boolean undoable) {
            public Element(Component name, Component tooltip, AbstractWidget widget) {
                this(name, tooltip, widget, true);
            }
        }

        /** The edits made, each undone in turn from the last. */
        public static final class UndoManager {
            private final List<List<Step>> steps = new ArrayList<>();

            public <T> void add(Consumer<T> apply, T newValue, Consumer<T> revert, T oldValue) {
                add(List.of(new Step(() -> apply.accept(newValue), () -> revert.accept(oldValue))));
            }

            /** Applies the steps as one edit. */
            public void add(List<Step> edit) {
                edit.forEach(step -> step.apply().run());
                steps.add(edit);
            }

            public boolean canUndo() {
                return !steps.isEmpty();
            }

            public void undo() {
                if (canUndo()) steps.removeLast().reversed().forEach(step -> step.revert().run());
            }

            public record Step(Runnable apply, Runnable revert) {
            }
        }
    }

    /** Edits a list value: a text field per element and a button to add one; Done keeps a valid list. */
    public static class ConfigurationListScreen<T> extends ConfigurationSectionScreen {
        protected final String key;
        protected final ModConfigSpec.ListValueSpec spec;
        protected final ModConfigSpec.ConfigValue<List<T>> valueSpec;
        protected final List<T> cfgList;

        public ConfigurationListScreen(Context context, String key, Component title, ModConfigSpec.ListValueSpec spec,
            ModConfigSpec.ConfigValue<List<T>> valueSpec) {
            super(context, title);
            this.key = key;
            this.spec = spec;
            this.valueSpec = valueSpec;
            this.cfgList = new ArrayList<>(valueSpec.get());
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void rebuild() {
            if (list == null) return;
            list.clearEntries();
            for (int i = 0; i < cfgList.size(); i++) {
                int index = i;
                EditBox box = new EditBox(font, 0, 0, 150, 20, Component.literal(String.valueOf(index)));
                box.setValue(String.valueOf(cfgList.get(i)));
                box.setResponder(text -> {
                    cfgList.set(index, (T) text);
                    changed = true;
                });
                list.addSmall(new StringWidget(0, 0, 0, 0, Component.literal(String.valueOf(index + 1)), font), box);
            }
            list.addSmall(Button.builder(Component.literal("+"), b -> {
                cfgList.add((T) spec.getNewElementSupplier().get());
                changed = true;
                rebuild();
            }).build(), null);
        }

        @Override
        public void onClose() {
            if (changed && spec.test(cfgList)) valueSpec.set(cfgList);
            minecraft.setScreen(context.parent());
        }
    }
}
