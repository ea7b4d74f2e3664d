/*
 * Sprite theme whose path segment is empty for LIGHT and the lowercase name, "dark", for DARK.
 */
package dev.garnomex.lib.v2.ui.flexible;

import java.util.Locale;

public enum SpriteTheme {
    LIGHT(""),
    DARK;

    private final String path;

    SpriteTheme() {
        this.path = this.name().toLowerCase(Locale.ROOT);
    }

    SpriteTheme(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
