package dev.garnomex.lib.v2.config.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * Options list with variable-height rows. rows[i] always describes entry i, since addSmall and
 * clearEntries update both together.
 */
final class PanelOptionsList extends OptionsList {
    static final int MENU_ROW_HEIGHT = 25;
    private static final int SCROLLBAR_WIDTH = 6;

    private final List<Row> rows = new ArrayList<>();
    private boolean stacked;
    /**
     * Sliders that applyUnsavedChanges must skip.
     */
    private final Set<AbstractWidget> immediateSliders = new HashSet<>();
    private @Nullable Entry hovered;

    PanelOptionsList(OptionsSubScreen screen) {
        super(Minecraft.getInstance(), screen.width, screen);
    }

    @Override public void clearEntries() {
        super.clearEntries();
        rows.clear();
        immediateSliders.clear();
    }

    @Override public void addSmall(
            AbstractWidget first,
            @Nullable AbstractWidget second
    ) {
        rows.add(new Row(first, second));
        super.addSmall(first, second);
    }

    void bounds(int x, int y, int width, int height) {
        if (
                getX() != x
                        || getY() != y
                        || getWidth() != width
                        || getHeight() != height
        ) {
            // Below 330 px, each setting stacks its label above its control.
            stacked = width < 330;
            // Re-layout runs only when the bounds change. Scroll is re-clamped because the stacked
            // mode changes the content height.
            setSize(width, height);
            setPosition(x, y);
            clampScrollAmount();
        }
    }

    /**
     * Focuses the entry that owns the widget, then the widget inside it. Does nothing if no row
     * holds it.
     */
    void focusWidget(AbstractWidget widget) {
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            if (row.label == widget || row.control == widget) {
                Entry entry = getEntry(i);
                setFocused(entry);
                entry.setFocused(widget);
                return;
            }
        }
    }

    @Override public int getRowWidth() {
        // Reserves 8 px for the scrollbar only while it is shown.
        return Math.max(0, getWidth() - (scrollbarVisible() ? 8 : 0));
    }

    @Override public int getRowLeft() {
        return getX();
    }

    @Override public int getRowTop(final int index) {
        int top = getY() - (int) getScrollAmount();
        // Sums the heights of earlier rows. For example, a menu row (25) then a side-by-side row
        // (32) puts row 2 at 57 px below the scrolled top.
        for (int i = 0; i < index; i++) top += rows.get(i).height();
        return top;
    }

    @Override public int getRowBottom(final int index) {
        return getRowTop(index) + rows.get(index).height();
    }

    @Override protected int getMaxPosition() {
        // rows is still null while the superclass constructor runs, before field initialisers.
        return rows == null ? 0 : rows.stream().mapToInt(Row::height).sum();
    }

    @Override protected int getScrollbarPosition() {
        return getRight() - SCROLLBAR_WIDTH;
    }

    int preferredHeight() {
        return getMaxPosition();
    }

    @Override public int getMaxScroll() {
        return Math.max(0, getMaxPosition() - getHeight());
    }

    private int scrollerHeight() {
        // Thumb height is proportional to the visible share, kept between 32 and height - 8. For
        // example, height 200 over 800 px of content gives 50.
        return Mth.clamp(
                getHeight() * getHeight() / Math.max(1, getMaxPosition()),
                32,
                getHeight() - 8
        );
    }

    private int scrollBarY() {
        return getY() +
                (int) getScrollAmount() * (getHeight() - scrollerHeight()) /
                Math.max(1, getMaxScroll());
    }

    @Override public Optional<GuiEventListener> getChildAt(
            double mouseX,
            double mouseY
    ) {
        // The scrollbar gutter right of the rows never yields an entry.
        if (
                !isMouseOver(mouseX, mouseY)
                        || mouseX >= getRowLeft() + getRowWidth()
        ) return Optional.empty();
        for (int i = 0; i < rows.size(); i++) {
            if (mouseY >= getRowTop(i) && mouseY < getRowBottom(i)) {
                return Optional.of(getEntry(i));
            }
        }
        return Optional.empty();
    }

    @Override protected @Nullable Entry getHovered() {
        return hovered;
    }

    /**
     * Scrolls by the minimum needed. The bottom check runs last, so a row taller than the view
     * ends up bottom-aligned.
     */
    @Override protected void ensureVisible(Entry entry) {
        int index = children().indexOf(entry);
        if (index < 0) return;
        if (getRowTop(index) < getY()) {
            setScrollAmount(getScrollAmount() + getRowTop(index) - getY());
        }
        if (getRowBottom(index) > getBottom()) {
            setScrollAmount(getScrollAmount() + getRowBottom(index) - getBottom());
        }
    }

    @Override protected void centerScrollOn(Entry entry) {
        int index = children().indexOf(entry);
        if (index >= 0) {
            setScrollAmount(
                    getScrollAmount() +
                            getRowTop(index) -
                            getY() +
                            rows.get(index).height() / 2D -
                            getHeight() / 2D
            );
        }
    }

    @Override public boolean mouseClicked(
            double mouseX,
            double mouseY,
            int button
    ) {
        if (!isValidMouseClick(button) || !isMouseOver(mouseX, mouseY)) return false;
        updateScrollingState(mouseX, mouseY, button);
        // A click in the scrollbar column drops focus. Off the thumb it jumps so the thumb centres
        // on the cursor; on the thumb it leaves position unchanged.
        if (
                scrollbarVisible()
                        && mouseX >= getScrollbarPosition()
                        && mouseX < getRight()
        ) {
            setFocused(null);
            int top = scrollBarY();
            int thumb = scrollerHeight();
            if (mouseY < top || mouseY >= top + thumb) {
                double fraction = (mouseY - getY() - thumb / 2D) /
                        Math.max(1, getHeight() - thumb);
                setScrollAmount(fraction * getMaxScroll());
            }
            return true;
        }
        Entry entry = (Entry) getChildAt(mouseX, mouseY).orElse(null);
        // Only an entry that consumes the click takes focus. The previously focused entry loses
        // its inner focus first.
        if (entry == null || !entry.mouseClicked(mouseX, mouseY, button)) return false;
        if (getFocused() != null && getFocused() != entry) {
            ((Entry) getFocused()).setFocused(null);
        }
        setFocused(entry);
        setDragging(true);
        return true;
    }

    @Override public boolean mouseReleased(
            double mouseX,
            double mouseY,
            int button
    ) {
        // Button -1 ends any scrollbar drag.
        updateScrollingState(mouseX, mouseY, -1);
        setDragging(false);
        return super.mouseReleased(mouseX, mouseY, button);
    }

    /**
     * Vanilla background and separators are suppressed, since rows paint their own panels.
     */
    @Override protected void renderListBackground(final GuiGraphics graphics) {}

    @Override protected void renderListSeparators(final GuiGraphics graphics) {}

    @Override protected void renderListItems(
            GuiGraphics graphics,
            int mouseX,
            int mouseY,
            float partialTick
    ) {
        // Recomputed every frame, because getHovered returns this cached value.
        hovered = (Entry) getChildAt(mouseX, mouseY).orElse(null);
        for (int i = 0; i < rows.size(); i++) {
            // Skips rows entirely outside the viewport.
            if (getRowBottom(i) < getY() || getRowTop(i) > getBottom()) continue;
            rows.get(i).render(
                    graphics,
                    getRowTop(i),
                    getEntry(i) == hovered,
                    mouseX,
                    mouseY,
                    partialTick
            );
        }
    }

    void immediateSlider(AbstractWidget slider) {
        immediateSliders.add(slider);
    }

    /**
     * Writes back pending slider values, except for sliders registered through immediateSlider.
     */
    @Override public void applyUnsavedChanges() {
        for (Row row : rows) {
            if (
                    row.control instanceof OptionInstance.OptionInstanceSliderButton<?> slider &&
                            !immediateSliders.contains(slider)
            ) {
                slider.applyUnsavedValue();
            }
        }
    }

    private final class Row {
        private final AbstractWidget label;
        private final @Nullable AbstractWidget control;

        private Row(AbstractWidget label, @Nullable AbstractWidget control) {
            this.label = label;
            this.control = control;
        }

        private int height() {
            // Menu row 25, side-by-side 32, stacked 50. The bottom 4 px of a setting row stay
            // unfilled as a gap.
            return control == null ? MENU_ROW_HEIGHT :
                    stacked ? 50 : MENU_ROW_HEIGHT + 7;
        }

        private void render(
                GuiGraphics graphics,
                int y,
                boolean hovered,
                int mouseX,
                int mouseY,
                float partialTick
        ) {
            int x = getRowLeft();
            int width = getRowWidth();
            if (control == null) {
                // A label-only row is a full-width button, 24 px tall.
                label.setRectangle(
                        width,
                        MENU_ROW_HEIGHT - 1,
                        x,
                        y
                );
            } else if (stacked) {
                graphics.fill(
                        x,
                        y,
                        x + width,
                        y + height() - 4,
                        SidebarConfigScreen.backgroundColor(
                                hovered ? 0xFF252F3D : 0xFF202733,
                                hovered ? 112 : 80
                        )
                );
                // Stacked layout: a 14 px label at +4 and a 20 px control at +22 fit inside the 46
                // px panel.
                label.setRectangle(width - 16, 14, x + 8, y + 4);
                control.setRectangle(width - 16, MENU_ROW_HEIGHT - 5, x + 8, y + 22);
            } else {
                graphics.fill(
                        x,
                        y,
                        x + width,
                        y + height() - 4,
                        SidebarConfigScreen.backgroundColor(
                                hovered ? 0xFF252F3D : 0xFF202733,
                                hovered ? 112 : 80
                        )
                );
                // The control gets half the width after 24 px of padding, capped at 200. For
                // example, width 400 gives 188 each, with the control starting at x + 204.
                int controlWidth = Math.min(200, (width - 24) / 2);
                label.setRectangle(
                        width - controlWidth - 24,
                        MENU_ROW_HEIGHT - 5,
                        x + 8,
                        y + 4
                );
                control.setRectangle(
                        controlWidth,
                        MENU_ROW_HEIGHT - 5,
                        x + width - controlWidth - 8,
                        y + 4
                );
            }
            label.render(graphics, mouseX, mouseY, partialTick);
            if (control != null) control.render(graphics, mouseX, mouseY, partialTick);
        }
    }
}
