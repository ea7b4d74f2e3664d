/*
 * Holds the library's shared identifier string and an SLF4J logger obtained through Mojang's
 * logging utilities.
 */
package dev.garnomex.lib.v2.piston;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

@SuppressWarnings("unused")
public class AnvilLibMoveableEntityBlock {
    public static final String MAIN_ID = "anvillib";
    public static final Logger LOGGER = LogUtils.getLogger();
}
