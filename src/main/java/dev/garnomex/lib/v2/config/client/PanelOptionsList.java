/*
 * Lays out config rows in a scrollable options list, each row holding a label and an optional
 * control. Without a control, a row is one full-width widget, such as a menu button. With a
 * control, the label and control sit side by side, or stacked vertically when the list is narrower
 * than 330 pixels. The list keeps its own copy of the rows, so that bounds can rebuild the entries
 * with new heights when the size changes, keeping the scroll position and focus. Slider values are
 * applied in applyUnsavedChanges, except for sliders registered through immediateSlider.
 */
package dev.garnomex.lib.v2.config.client;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.client.input.MouseButtonEvent;

import org.jetbrains.annotations.Nullable;

final class PanelOptionsList extends OptionsList {

    static final int MENU_ROW_HEIGHT = 25;

    /**
     * Mirrors the entries in insertion order; bounds re-adds them from here after
     * super.clearEntries.
     */
    private final List<Row> rows = new ArrayList<>();
    private boolean stacked;
    /**
     * Slider widgets that are skipped by applyUnsavedChanges.
     */
    private final Set<AbstractWidget> immediateSliders = new HashSet<>();

    PanelOptionsList(OptionsSubScreen screen) {
        super(Minecraft.getInstance(), screen.width, screen);
    }

    @Override
    public void clearEntries() {
        // Also forgets rows, immediate sliders and focus; bounds calls super.clearEntries to keep them.
        super.clearEntries();
        setFocused(null);
        rows.clear();
        immediateSliders.clear();
    }

    public void addSmall(AbstractWidget label, @Nullable AbstractWidget control) {
        Row row = new Row(label, control);
        rows.add(row);
        addEntry(row, row.rowHeight());
    }

    void bounds(int x, int y, int width, int height) {
        // An unchanged size returns early, which avoids rebuilding entries and resetting the
        // scroll on every layout pass.
        if (getX() == x && getY() == y && getWidth() == width && getHeight() == height) {
            return;
        }
        double scrollAmount = scrollAmount();
        AbstractEntry focused = getFocused();
        // This is set before the rows are re-added, because rowHeight reads it when each entry's
        // height is chosen.
        stacked = width < 330;
        updateSizeAndPosition(width, height, x, y);
        super.clearEntries();
        for (Row row : rows) {
            addEntry(row, row.rowHeight());
        }
        // The scroll amount is restored after the entries are re-added; clearing the entries would
        // otherwise leave the old offset unused.
        setScrollAmount(scrollAmount);
        if (focused != null) {
            setFocused(focused);
        }
    }

    void focusWidget(AbstractWidget widget) {
        for (Row row : rows) {
            if (row.label == widget || row.control == widget) {
                setFocused(row);
                // Focuses the row in the list first, then the widget inside that row.
                row.setFocused(widget);
                return;
            }
        }
    }

    public int getRowWidth() {
        // When the list can scroll, the scrollbar width plus 2 pixels is kept free; the result is
        // never below 0.
        return Math.max(0, getWidth() - (scrollable() ? scrollbarWidth() + 2 : 0));
    }

    public int getRowLeft() {
        return getX();
    }

    protected int scrollBarX() {
        return getRight() - scrollbarWidth();
    }

    int preferredHeight() {
        return contentHeight();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (updateScrolling(event)) {
            int scrollerY = scrollBarY();
            int scrollerHeight = scrollerHeight();
            // Clicking the track outside the thumb jumps straight to that position
            if (event.y() < scrollerY || event.y() >= scrollerY + scrollerHeight) {
                // Centres the thumb on the clicked point. For example, with a height of 200, a
                // thumb of 50 and a click 100 pixels below the top, the target is (100-25)/150 =
                // 0.5, which is half of the maximum scroll. The Math.max keeps the divisor at
                // least 1 when the thumb fills the track.
                double target = (event.y() - getY() - scrollerHeight / 2d)
                    / Math.max(1, getHeight() - scrollerHeight);
                setScrollAmount(target * maxScrollAmount());
            }
            // A click on the scrollbar is consumed here, even on the thumb, and never reaches the
            // rows.
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * Left empty, so no default background or separator lines are drawn and the screen behind
     * shows through.
     */
    protected void extractListBackground(GuiGraphicsExtractor graphics) {}

    protected void extractListSeparators(GuiGraphicsExtractor graphics) {}

    void immediateSlider(AbstractWidget slider) {
        immediateSliders.add(slider);
    }

    public void applyUnsavedChanges() {
        for (Row row : rows) {
            if (row.control instanceof OptionInstance.OptionInstanceSliderButton<?> slider && !immediateSliders.contains(slider)) {
                slider.applyUnsavedValue();
            }
        }
    }

    private final class Row extends AbstractEntry {

        private final AbstractWidget label;
        private final @Nullable AbstractWidget control;

        private Row(AbstractWidget label, @Nullable AbstractWidget control) {
            this.label = label;
            this.control = control;
        }

        private int rowHeight() {
            // Menu rows are 25 pixels high, stacked rows 50 and side-by-side rows 32; each
            // includes a 4-pixel gap below the row background.
            return control == null ? MENU_ROW_HEIGHT : stacked ? 50 : 32;
        }

        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float delta) {
            int x = getX();
            int y = getY();
            int width = getWidth();
            if (control == null) {
                // Menu rows take the full width at a height of 24, with no background fill.
                label.setRectangle(width, 24, x, y);
            } else if (stacked) {
                graphics.fill(x, y, x + width, y + getHeight() - 4, SidebarConfigScreen.backgroundColor(
                    hovered ? 0xFF252F3D : 0xFF202733,
                    hovered ? 112 : 80
                ));
                label.setRectangle(width - 16, 14, x + 8, y + 4);
                control.setRectangle(width - 16, 20, x + 8, y + 22);
            } else {
                graphics.fill(x, y, x + width, y + getHeight() - 4, SidebarConfigScreen.backgroundColor(
                    hovered ? 0xFF252F3D : 0xFF202733,
                    hovered ? 112 : 80
                ));
                // The control gets half of the width after padding, up to 200 pixels. For example,
                // a width of 300 gives 138 for the control, leaving 300-138-24 = 138 for the
                // label.
                int controlWidth = Math.min(200, (width - 24) / 2);
                label.setRectangle(width - controlWidth - 24, 20, x + 8, y + 4);
                control.setRectangle(controlWidth, 20, x + width - controlWidth - 8, y + 4);
            }
            label.extractRenderState(graphics, mouseX, mouseY, delta);
            if (control != null) {
                control.extractRenderState(graphics, mouseX, mouseY, delta);
            }
        }

        public List<? extends GuiEventListener> children() {
            return control == null ? List.of(label) : List.of(label, control);
        }

        public List<? extends NarratableEntry> narratables() {
            return control == null ? List.of(label) : List.of(label, control);
        }
    }
}
