/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/** A scrolling list of rows, each of its own height, laid out top to bottom and clipped to the list. */
public class OptionsList extends AbstractWidget implements ContainerEventHandler {
    private final List<AbstractEntry> entries = new ArrayList<>();
    private @Nullable AbstractEntry focused;
    private double scrollAmount;

    public OptionsList(Minecraft minecraft, int width, OptionsSubScreen screen) {
        super(0, 32, width, screen.height - 64, Component.empty());
    }

    public void addSmall(AbstractWidget first, @Nullable AbstractWidget second) {
        addEntry(new Pair(first, second), 25);
    }

    /** Stock lists hold no option sliders waiting to be applied. */
    public void applyUnsavedChanges() {
    }

    protected int addEntry(AbstractEntry entry, int height) {
        entry.height = height;
        entries.add(entry);
        return entries.size() - 1;
    }

    public void clearEntries() {
        entries.clear();
    }

    public void updateSizeAndPosition(int width, int height, int x, int y) {
        setRectangle(width, height, x, y);
        setScrollAmount(scrollAmount);
    }

    public int getRowWidth() {
        return 310;
    }

    public int getRowLeft() {
        return getX() + getWidth() / 2 - getRowWidth() / 2;
    }

    protected int contentHeight() {
        return entries.stream().mapToInt(AbstractEntry::getHeight).sum();
    }

    public int maxScrollAmount() {
        return Math.max(0, contentHeight() - getHeight());
    }

    public double scrollAmount() {
        return scrollAmount;
    }

    public void setScrollAmount(double scrollAmount) {
        this.scrollAmount = Math.clamp(scrollAmount, 0, maxScrollAmount());
    }

    protected boolean scrollable() {
        return maxScrollAmount() > 0;
    }

    protected int scrollbarWidth() {
        return 6;
    }

    protected int scrollBarX() {
        return getRight() - scrollbarWidth();
    }

    protected int scrollerHeight() {
        return Math.clamp((long) getHeight() * getHeight() / Math.max(1, contentHeight()), 32, Math.max(32, getHeight() - 8));
    }

    protected int scrollBarY() {
        return maxScrollAmount() == 0 ? getY() : getY() + (int) (scrollAmount * (getHeight() - scrollerHeight()) / maxScrollAmount());
    }

    /** Whether a click lands on the scrollbar, which then takes it. */
    protected boolean updateScrolling(MouseButtonEvent event) {
        return scrollable() && event.x() >= scrollBarX() && event.x() < scrollBarX() + scrollbarWidth()
            && event.y() >= getY() && event.y() < getBottom();
    }

    private void positionEntries() {
        int y = getY() - (int) scrollAmount;
        for (AbstractEntry entry : entries) {
            entry.x = getRowLeft();
            entry.y = y;
            entry.width = getRowWidth();
            y += entry.height;
        }
    }

    @Override
    public List<AbstractEntry> children() {
        return entries;
    }

    @Override
    public @Nullable AbstractEntry getFocused() {
        return focused;
    }

    @Override
    public void setFocused(@Nullable GuiEventListener listener) {
        if (focused == listener) return;
        if (focused != null) focused.setFocused(false);
        if (listener != null) listener.setFocused(true);
        focused = (AbstractEntry) listener;
    }

    @Override
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        if (!focused) setFocused(null);
    }

    @Override
    public void setDragging(boolean dragging) {
    }

    /**
     * The real list also takes clicks and drags on its scrollbar and scrolls with the mouse wheel;
     * this stub has no wheel or drag handling, so its scroll amount changes only through
     * setScrollAmount.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!isMouseOver(event.x(), event.y())) return false;
        positionEntries();
        // Only the row under the mouse takes the click, and the focus with it.
        AbstractEntry entry = entries.stream().filter(e -> e.isMouseOver(event.x(), event.y())).findFirst().orElse(null);
        if (entry == null || !entry.mouseClicked(event, doubleClick)) return false;
        setFocused(entry);
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractListBackground(graphics);
        positionEntries();
        graphics.enableScissor(getX(), getY(), getRight(), getBottom());
        for (AbstractEntry entry : entries) {
            if (entry.y + entry.height > getY() && entry.y < getBottom()) {
                boolean hovered = isMouseOver(mouseX, mouseY) && entry.isMouseOver(mouseX, mouseY);
                entry.extractContent(graphics, mouseX, mouseY, hovered, partialTick);
            }
        }
        graphics.disableScissor();
        extractListSeparators(graphics);
        if (scrollable()) {
            graphics.fill(scrollBarX(), getY(), scrollBarX() + scrollbarWidth(), getBottom(), 0xFF000000);
            graphics.fill(scrollBarX(), scrollBarY(), scrollBarX() + scrollbarWidth(), scrollBarY() + scrollerHeight(), 0xFF808080);
        }
    }

    /**
     * The real list draws its menu background texture here; this stub fills a flat,
     * half-transparent black box.
     */
    protected void extractListBackground(GuiGraphicsExtractor graphics) {
        graphics.fill(getX(), getY(), getRight(), getBottom(), 0x80000000);
    }

    /**
     * The real list draws textured header and footer separators; this stub draws one-pixel white
     * lines just above the top and just below the bottom.
     */
    protected void extractListSeparators(GuiGraphicsExtractor graphics) {
        graphics.fill(getX(), getY() - 1, getRight(), getY(), 0xFFFFFFFF);
        graphics.fill(getX(), getBottom(), getRight(), getBottom() + 1, 0xFFFFFFFF);
    }

    /** A row of the list; the list places it, and it places its widgets as it draws them. */
    public abstract static class AbstractEntry extends AbstractContainerEventHandler {
        private int x;
        private int y;
        private int width;
        private int height;

        public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float delta);

        public abstract List<? extends NarratableEntry> narratables();

        public boolean isMouseOver(double mouseX, double mouseY) {
            return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /** The stock row: two widgets side by side. */
    private static final class Pair extends AbstractEntry {
        private final List<AbstractWidget> widgets;

        private Pair(AbstractWidget first, @Nullable AbstractWidget second) {
            widgets = second == null ? List.of(first) : List.of(first, second);
        }

        @Override
        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float delta) {
            int half = getWidth() / 2;
            for (int i = 0; i < widgets.size(); i++) {
                widgets.get(i).setRectangle(half - 5, 20, getX() + i * (half + 5), getY() + 2);
                widgets.get(i).extractRenderState(graphics, mouseX, mouseY, delta);
            }
        }

        @Override
        public List<AbstractWidget> children() {
            return widgets;
        }

        @Override
        public List<AbstractWidget> narratables() {
            return widgets;
        }
    }
}
