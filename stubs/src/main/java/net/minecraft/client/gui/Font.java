/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** The client's font: here every glyph is {@link #GLYPH_WIDTH} pixels wide and a line is 9 pixels high. */
public class Font {
    public static final int GLYPH_WIDTH = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * GLYPH_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /** The longest start of {@code text} that fits in {@code width} pixels. */
    public String plainSubstrByWidth(String text, int width) {
        int glyphs = Math.max(0, width / GLYPH_WIDTH);
        int count = text.codePointCount(0, text.length());
        return glyphs >= count ? text : text.substring(0, text.offsetByCodePoints(0, glyphs));
    }
}
