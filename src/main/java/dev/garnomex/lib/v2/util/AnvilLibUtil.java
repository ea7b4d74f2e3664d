/*
 * Marks the NeoForge mod class and builds resource locations in the shared namespace.
 */
package dev.garnomex.lib.v2.util;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.common.Mod;

@Mod(AnvilLibUtil.MOD_ID)
public class AnvilLibUtil {
    public static final String MAIN_ID = "anvillib";
    public static final String MOD_ID = MAIN_ID + "_util";

    /**
     * Uses MAIN_ID, not MOD_ID, so every path lands in anvillib.
     */
    public static ResourceLocation of(String path) {
        return ResourceLocation.fromNamespaceAndPath(MAIN_ID, path);
    }
}
