/*
 * Empty NeoForge mod entry point that only declares the mod ID.
 */
package dev.garnomex.lib.v2.renderer;

import net.neoforged.fml.common.Mod;

@Mod(AnvilLibRenderer.MOD_ID)
public final class AnvilLibRenderer {
    public static final String MOD_ID = "anvillib_renderer";
}
