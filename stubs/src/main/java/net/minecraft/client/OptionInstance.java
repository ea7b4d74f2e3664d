/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client;

import java.util.function.Consumer;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/** One option: a value from a set, its caption and tooltip, and what runs when it changes. */
public class OptionInstance<T> {
    private final Component caption;
    private final TooltipSupplier<T> tooltip;
    private final CaptionBasedToString<T> toString;
    private final SliderableValueSet<T> values;
    private final Consumer<T> onValueUpdate;
    private T value;

    /** {@code codec} is not read here. */
    public OptionInstance(String captionKey, TooltipSupplier<T> tooltip, CaptionBasedToString<T> toString,
        SliderableValueSet<T> values, @Nullable Object codec, T initialValue, Consumer<T> onValueUpdate) {
        this.caption = Component.translatable(captionKey);
        this.tooltip = tooltip;
        this.toString = toString;
        this.values = values;
        this.value = initialValue;
        this.onValueUpdate = onValueUpdate;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        // No check against the value set is made here; the real option validates the value through
        // its set before storing it.
        if (value.equals(this.value)) return;
        this.value = value;
        onValueUpdate.accept(value);
    }

    /**
     * Every option gets a slider here, and the options argument is ignored; in the real class the
     * value set chooses the widget, such as a cycling button for a fixed list of values.
     */
    public AbstractWidget createButton(Options options) {
        return new OptionInstanceSliderButton<>(this);
    }

    public interface TooltipSupplier<T> {
        @Nullable Tooltip apply(T value);
    }

    public interface CaptionBasedToString<T> {
        Component toString(Component caption, T value);
    }

    /** Values a slider runs through: the slider's place, from 0 to 1, maps to a value and back. */
    public interface SliderableValueSet<T> {
        double toSliderValue(T value);

        T fromSliderValue(double slider);

        boolean applyValueImmediately();
    }

    /** The whole numbers from {@code minInclusive} to {@code maxInclusive}. */
    public record IntRange(int minInclusive, int maxInclusive) implements SliderableValueSet<Integer> {
        @Override
        public double toSliderValue(Integer value) {
            return maxInclusive == minInclusive ? 0 : (value - minInclusive) / (double) (maxInclusive - minInclusive);
        }

        @Override
        public Integer fromSliderValue(double slider) {
            return (int) Math.round(minInclusive + slider * (maxInclusive - minInclusive));
        }

        @Override
        public boolean applyValueImmediately() {
            return false;
        }

        /** The same range seen through {@code to} and {@code from}. */
        public <R> SliderableValueSet<R> xmap(IntFunction<R> to, ToIntFunction<R> from, boolean applyValueImmediately) {
            IntRange range = this;
            return new SliderableValueSet<>() {
                @Override
                public double toSliderValue(R value) {
                    return range.toSliderValue(from.applyAsInt(value));
                }

                @Override
                public R fromSliderValue(double slider) {
                    return to.apply(range.fromSliderValue(slider));
                }

                @Override
                public boolean applyValueImmediately() {
                    return applyValueImmediately;
                }
            };
        }
    }

    /**
     * The slider of an option: a click sets its place (snapped to the nearest value); the option takes the value at
     * once, or on {@link #applyUnsavedValue()} when its set says so.
     */
    public static class OptionInstanceSliderButton<N> extends AbstractWidget {
        private final OptionInstance<N> option;
        private double value;
        private @Nullable N unsaved;

        OptionInstanceSliderButton(OptionInstance<N> option) {
            super(0, 0, 150, 20, Component.empty());
            this.option = option;
            value = option.values.toSliderValue(option.get());
            setTooltip(option.tooltip.apply(option.get()));
            updateMessage();
        }

        private void updateMessage() {
            setMessage(option.toString.toString(option.caption, unsaved != null ? unsaved : option.get()));
        }

        @Override
        public void onClick(MouseButtonEvent event, boolean doubleClick) {
            N next = option.values.fromSliderValue(Math.clamp((event.x() - (getX() + 4)) / (getWidth() - 8), 0.0, 1.0));
            value = option.values.toSliderValue(next);
            if (option.values.applyValueImmediately()) {
                option.set(next);
            } else {
                unsaved = next;
            }
            updateMessage();
        }

        public void applyUnsavedValue() {
            if (unsaved != null) {
                option.set(unsaved);
                unsaved = null;
                updateMessage();
            }
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            graphics.fill(getX(), getY(), getRight(), getBottom(), isHoveredOrFocused() ? 0xFFFFFFFF : 0xFF000000);
            graphics.fill(getX() + 1, getY() + 1, getRight() - 1, getBottom() - 1, 0xFF3F3F3F);
            int handle = getX() + (int) (value * (getWidth() - 8));
            graphics.fill(handle, getY(), handle + 8, getBottom(), 0xFFC0C0C0);
            graphics.centeredText(Minecraft.getInstance().font, getMessage(), getX() + getWidth() / 2, getY() + (getHeight() - 8) / 2,
                0xFFFFFFFF);
        }
    }
}
