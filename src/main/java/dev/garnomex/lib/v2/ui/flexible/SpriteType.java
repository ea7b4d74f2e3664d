/*
 * Sprite type whose path segment is always the lowercase constant name, for example SHADED_1PX
 * gives "shaded_1px".
 */
package dev.garnomex.lib.v2.ui.flexible;

import java.util.Locale;

public enum SpriteType {
    NON_SHADED,
    SHADED_1PX,
    SHADED_2PX,
    ;

    private final String path;

    SpriteType() {
        this.path = this.name().toLowerCase(Locale.ROOT);
    }

    public String getPath() {
        return path;
    }
}
