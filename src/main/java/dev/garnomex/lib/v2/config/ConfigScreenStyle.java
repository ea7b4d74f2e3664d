package dev.garnomex.lib.v2.config;

/**
 * How a config file's screen is laid out, chosen per spec when a mod registers its config screen.
 */
public enum ConfigScreenStyle {
    /** The stock section screen. */
    STOCK,
    /** Top-level sections as tabs in a sidebar, nested sections in modal pages. */
    SIDEBAR
}
