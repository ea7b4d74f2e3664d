/*
 * Draws a flat, dark button whose background shows selected, hovered or focused state, with a left
 * accent bar when selected or focused. With dropdown set, it also draws a border and a three-row
 * arrow that points up when expanded and down otherwise. A label too wide for the button scrolls
 * back and forth while the button is selected, hovered or focused, and is otherwise cut short with
 * an ellipsis. The tooltip repeats the message, so a cut-off label can still be read.
 */
package dev.garnomex.lib.v2.config.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

final class FlatButton extends Button {

    boolean selected;
    boolean dropdown;
    boolean expanded;
    /**
     * Start time in milliseconds of the current scroll animation, or 0 when no scroll is running.
     */
    private long scrollStarted;

    FlatButton(Component message, Runnable action) {
        this(message, button -> action.run());
    }

    FlatButton(Component message, OnPress action) {
        // Starts at position 0,0 with a size of 120 by 24; callers are expected to place and size
        // it afterwards.
        super(0, 0, 120, 24, message, action, DEFAULT_NARRATION);
        setTooltip(Tooltip.create(message));
    }

    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int background = selected ? 0xFF293F5B
            : isHoveredOrFocused() && active ? 0xFF344152
            : 0xFF252D39;
        graphics.fill(getX(), getY(), getRight(), getBottom(), background);

        if (selected || isFocused()) {
            graphics.fill(getX(), getY(), getX() + 2, getBottom(), 0xFF73AEF5);
        }
        if (dropdown) {
            int border = expanded || isHoveredOrFocused() ? 0xFF73AEF5 : 0xFF53637A;
            graphics.fill(getX(), getY(), getRight(), getY() + 1, border);
            graphics.fill(getX(), getBottom() - 1, getRight(), getBottom(), border);
            graphics.fill(getX(), getY(), getX() + 1, getBottom(), border);
            graphics.fill(getRight() - 1, getY(), getRight(), getBottom(), border);
            int startX = getRight() - 11;
            int y = getY() + getHeight() / 2 - 1;
            for (int row = 0; row < 3; row++) {
                // Rows 0 to 2 have widths 2*half+1. When expanded they are 1, 3 and 5 pixels,
                // pointing up; when collapsed they are 5, 3 and 1, pointing down.
                int half = expanded ? row : 2 - row;
                graphics.fill(startX - half, y + row, startX + half + 1, y + row + 1, 0xFFABB7C8);
            }
        }

        Font font = Minecraft.getInstance().font;
        final String rawText = getMessage().getString();
        // The text starts 7 pixels from the left. A dropdown reserves 26 pixels so the label stays
        // clear of the arrow, and a plain button reserves 14. The result is at least 1, so the
        // travel division further down never divides by zero.
        int textWidth = Math.max(1, getWidth() - (dropdown ? 26 : 14));
        int overflow = font.width(rawText) - textWidth;

        int offset = 0;
        String text = rawText;
        if (overflow > 0 && (selected || isHoveredOrFocused())) {
            // Scroll overflowing text back and forth, pausing at each end
            long now = System.nanoTime() / 1_000_000L;
            if (scrollStarted == 0L) {
                scrollStarted = now;
            }
            // The text moves at 24 pixels per second, and each end has an 800 ms pause. For a
            // 48-pixel overflow, travel is 2000 ms and one cycle lasts 5600 ms. At 0 to 800 ms it
            // holds at the start, at 800 to 2800 ms it scrolls forward, at 2800 to 3600 ms it
            // holds at the end, and at 3600 to 5600 ms it scrolls back.
            double travel = overflow / 24d * 1000d;
            double cycle = (travel + 800d) * 2d;
            double elapsed = (now - scrollStarted) % cycle;
            double scroll = elapsed < travel + 800d ? elapsed - 800d
                : elapsed < travel + 1600d ? travel
                : travel + 1600d + travel - elapsed;
            offset = (int) (Math.clamp(scroll, 0d, travel) / travel * overflow);
        } else {
            // Resetting the start means the next hover begins again from the opening pause.
            scrollStarted = 0L;
            if (overflow > 0) {
                // Ten pixels are kept free for the ellipsis character.
                text = font.plainSubstrByWidth(text, Math.max(0, textWidth - 10)) + "…";
            }
        }

        // The scissor clips the shifted or cut text to the text area, so scrolled text never draws
        // over the padding or the arrow.
        graphics.enableScissor(getX() + 7, getY(), getX() + 7 + textWidth, getBottom());
        graphics.text(
            font,
            text,
            getX() + 7 - offset,
            getY() + (getHeight() - font.lineHeight) / 2,
            active ? 0xFFE8EDF5 : 0xFF79818E,
            false
        );
        graphics.disableScissor();
    }
}
