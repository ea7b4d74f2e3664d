/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** The GUI surface as the screens' extract phase names it: the same surface as {@link GuiGraphics}. */
public class GuiGraphicsExtractor extends GuiGraphics {
    public GuiGraphicsExtractor(int width, int height) {
        super(width, height);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        drawString(font, text, x, y, color, shadow);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawString(font, text.getString(), x, y, color, shadow);
    }

    /** Draws the text centred on {@code x}. */
    public void centeredText(Font font, Component text, int x, int y, int color) {
        drawString(font, text.getString(), x - font.width(text) / 2, y, color, true);
    }
}
