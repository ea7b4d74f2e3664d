package dev.garnomex.lib.v2.config.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

/**
 * Flat 120x24 button with selected, dropdown and expanded states, and a label that scrolls when it
 * overflows.
 */
final class FlatButton extends Button {
    boolean selected;
    boolean dropdown;
    boolean expanded;
    private long scrollStarted;

    FlatButton(Component text, Runnable action) {
        this(text, button -> action.run());
    }

    FlatButton(Component text, OnPress action) {
        super(0, 0, 120, 24, text, action, DEFAULT_NARRATION);
        // The tooltip shows the full constructor text, so a truncated label stays readable.
        setTooltip(Tooltip.create(text));
    }

    @Override
    protected void renderWidget(
            GuiGraphics graphics,
            int mouseX,
            int mouseY,
            float partialTick
    ) {
        // Selected wins over hover. Hover only highlights while the button is active.
        graphics.fill(
                getX(),
                getY(),
                getRight(),
                getBottom(),
                selected ? 0xFF293F5B :
                        isHoveredOrFocused() && active ? 0xFF344152 :
                                0xFF252D39
        );
        if (selected || isFocused()) {
            graphics.fill(getX(), getY(), getX() + 2, getBottom(), 0xFF73AEF5);
        }
        if (dropdown) {
            int border = !expanded && !isHoveredOrFocused() ? 0xFF53637A : 0xFF73AEF5;
            graphics.fill(getX(), getY(), getRight(), getY() + 1, border);
            graphics.fill(getX(), getBottom() - 1, getRight(), getBottom(), border);
            graphics.fill(getX(), getY(), getX() + 1, getBottom(), border);
            graphics.fill(getRight() - 1, getY(), getRight(), getBottom(), border);
            int arrowX = getRight() - 11;
            int arrowY = getY() + getHeight() / 2 - 1;
            // Three-row arrow. Expanded draws widths 1, 3, 5 from top, pointing up; collapsed
            // draws 5, 3, 1, pointing down.
            for (int row = 0; row < 3; row++) {
                int halfWidth = expanded ? row : 2 - row;
                graphics.fill(
                        arrowX - halfWidth,
                        arrowY + row,
                        arrowX + halfWidth + 1,
                        arrowY + row + 1,
                        0xFFABB7C8
                );
            }
        }
        Font font = Minecraft.getInstance().font;
        String text = getMessage().getString();
        // The text area keeps 7 px padding per side, plus room for the arrow when it is a
        // dropdown. It is at least 1 px.
        int available = Math.max(1, getWidth() - (dropdown ? 26 : 14));
        int overflow = font.width(text) - available;
        int offset = 0;
        if (overflow > 0 && (selected || isHoveredOrFocused())) {
            // The marquee moves at 24 px per second. It pauses 800 ms at the start, scrolls, holds
            // 800 ms at the end, then scrolls back. For example, 48 px of overflow gives 2000 ms
            // of travel and a 5600 ms cycle.
            long now = System.nanoTime() / 1_000_000;
            // Zero means no marquee is running. Resetting it on un-hover restarts the next scroll
            // from the start.
            if (scrollStarted == 0L) scrollStarted = now;
            double travel = overflow / 24D * 1000D;
            double phase = (now - scrollStarted) % (travel * 2D + 1600D);
            double position =
                    phase < travel + 800D ? phase - 800D :
                            phase < travel + 1600D ? travel :
                                    travel * 2D + 1600D - phase;
            offset = (int) (Math.clamp(position, 0D, travel) / travel * overflow);
        } else {
            scrollStarted = 0L;
            if (overflow > 0) {
                // Leaves 10 px for the ellipsis.
                text = font.plainSubstrByWidth(
                        text,
                        Math.max(0, available - 10)
                ) + "\u2026";
            }
        }
        // Clips the scrolled text to the text area, so it never draws over the padding or the
        // arrow.
        graphics.enableScissor(
                getX() + 7,
                getY(),
                getX() + 7 + available,
                getBottom()
        );
        graphics.drawString(
                font,
                text,
                getX() + 7 - offset,
                getY() + (getHeight() - 9) / 2,
                active ? 0xFFE8EDF5 : 0xFF79818E,
                false
        );
        graphics.disableScissor();
    }
}
