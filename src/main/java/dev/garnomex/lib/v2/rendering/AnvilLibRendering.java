package dev.garnomex.lib.v2.rendering;

import net.neoforged.fml.common.Mod;

/**
 * Client rendering helpers for projections.
 */
@Mod(AnvilLibRendering.MOD_ID)
public final class AnvilLibRendering {
	public static final String MOD_ID = "anvillib_rendering";

}
