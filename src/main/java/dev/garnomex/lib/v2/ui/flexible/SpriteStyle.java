/*
 * Sprite style whose path segment is empty for THREE_D and the lowercase name, "flat", for FLAT.
 */
package dev.garnomex.lib.v2.ui.flexible;

import java.util.Locale;

public enum SpriteStyle {
    THREE_D(""),
    FLAT;

    private final String path;

    SpriteStyle() {
        this.path = this.name().toLowerCase(Locale.ROOT);
    }

    SpriteStyle(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
