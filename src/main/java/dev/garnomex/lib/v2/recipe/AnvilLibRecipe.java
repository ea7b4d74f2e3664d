/*
 * Entry point of the anvillib_recipe mod; its constructor registers the recipe predicate types on
 * the mod event bus it is given, and of builds ids in its namespace.
 */
package dev.garnomex.lib.v2.recipe;

import dev.garnomex.lib.v2.recipe.init.recipe.LibRecipePredicateTypes;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(AnvilLibRecipe.MOD_ID)
public class AnvilLibRecipe {
    /**
     * Also the namespace of every id that of builds.
     */
    public static final String MOD_ID = "anvillib_recipe";

    public AnvilLibRecipe(IEventBus modBus) {
        LibRecipePredicateTypes.register(modBus);
    }

    /**
     * Builds an id in this mod's namespace, e.g. of("entity_cache") gives anvillib_recipe:entity_cache.
     */
    public static ResourceLocation of(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
