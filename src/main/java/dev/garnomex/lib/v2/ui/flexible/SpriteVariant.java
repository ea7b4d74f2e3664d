/*
 * Sprite variant whose path segment is empty for NORMAL and the lowercase constant name otherwise,
 * for example HIGHLIGHTED_PRESSING gives "highlighted_pressing".
 */
package dev.garnomex.lib.v2.ui.flexible;

import java.util.Locale;

public enum SpriteVariant {
    NORMAL(""),
    HIGHLIGHTED,
    PRESSED,
    HIGHLIGHTED_PRESSED,
    HIGHLIGHTED_PRESSING,
    ;

    private final String path;

    SpriteVariant() {
        this.path = this.name().toLowerCase(Locale.ROOT);
    }

    SpriteVariant(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
