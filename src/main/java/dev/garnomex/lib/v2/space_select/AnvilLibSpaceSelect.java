/*
 * Declares the mod's entry class and a helper that builds resource ids in its namespace.
 */
package dev.garnomex.lib.v2.space_select;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.common.Mod;

import org.jetbrains.annotations.ApiStatus;

@Mod(AnvilLibSpaceSelect.MOD_ID)
public class AnvilLibSpaceSelect {
    public static final String MOD_ID = "anvillib_space_select";

    @ApiStatus.Internal
    public AnvilLibSpaceSelect() {
    }

    /**
     * Builds an id in this mod's namespace, e.g. of("box") gives anvillib_space_select:box.
     */
    public static ResourceLocation of(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
