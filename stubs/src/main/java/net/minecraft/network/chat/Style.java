/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.network.chat;

import org.jspecify.annotations.Nullable;

/** How a text is drawn: here only its colour. */
public record Style(@Nullable TextColor color) {
    public static final Style EMPTY = new Style(null);

    public @Nullable TextColor getColor() {
        return color;
    }
}
