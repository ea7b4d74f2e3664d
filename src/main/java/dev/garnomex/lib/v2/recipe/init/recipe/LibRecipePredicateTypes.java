/*
 * Collects the predicate types in one deferred register keyed by the mod id. Each entry's supplier
 * makes a fresh Type when the registry is filled, and the holders resolve only after register has
 * hooked the register onto the mod bus.
 */
package dev.garnomex.lib.v2.recipe.init.recipe;

import dev.garnomex.lib.v2.recipe.AnvilLibRecipe;
import dev.garnomex.lib.v2.recipe.predicate.IRecipePredicate;
import dev.garnomex.lib.v2.recipe.predicate.entity.HasEntity;
import dev.garnomex.lib.v2.recipe.predicate.entity.HasEntityIngredient;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The predicate types of this mod, registered in the {@code anvillib_recipe:predicate_type} registry.
 */
public final class LibRecipePredicateTypes {
    public static final DeferredRegister<IRecipePredicate.Type<?>> TYPES =
        DeferredRegister.create(AnvilLibRecipe.of("predicate_type"), AnvilLibRecipe.MOD_ID);

    public static final DeferredHolder<IRecipePredicate.Type<?>, HasEntity.Type> HAS_ENTITY =
        TYPES.register("has_entity", HasEntity.Type::new);
    public static final DeferredHolder<IRecipePredicate.Type<?>, HasEntityIngredient.Type> HAS_ENTITY_INGREDIENT =
        TYPES.register("has_entity_ingredient", HasEntityIngredient.Type::new);

    private LibRecipePredicateTypes() {
    }

    /**
     * Call once with the mod's own event bus; until then HAS_ENTITY and HAS_ENTITY_INGREDIENT have
     * no bound value.
     */
    public static void register(IEventBus modBus) {
        TYPES.register(modBus);
    }
}
