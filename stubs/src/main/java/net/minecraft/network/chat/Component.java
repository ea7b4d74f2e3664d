/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.network.chat;

/** A text shown to the player: a literal or a translation key, resolved through the language files. */
public interface Component {
    String getString();

    Style getStyle();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, null, new Object[0]);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, null, args);
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return new MutableComponent(null, key, fallback, args);
    }
}
