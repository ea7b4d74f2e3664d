/*
 * Pointer directions, each exposing its lowercase name as a texture path segment.
 */
package dev.garnomex.lib.v2.ui.flexible;

import java.util.Locale;

public enum PointerDirection {
    LEFT,
    RIGHT,
    UP,
    DOWN;

    private final String path = name().toLowerCase(Locale.ROOT);

    public String getPath() {
        return path;
    }
}
