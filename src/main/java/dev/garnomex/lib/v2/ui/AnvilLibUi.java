/*
 * Client-only mod entry point whose of method builds resource locations in the anvillib_ui
 * namespace for sprites and textures.
 */
package dev.garnomex.lib.v2.ui;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

@Mod(value = "anvillib_ui", dist = Dist.CLIENT)
public final class AnvilLibUi {
    public static final String MOD_ID = "anvillib_ui";

    public static ResourceLocation of(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
