package dev.garnomex.lib.v2.recipe.cache;

import dev.garnomex.lib.v2.recipe.AnvilLibRecipe;
import dev.garnomex.lib.v2.recipe.cache.item.ICacheElement;
import dev.garnomex.lib.v2.recipe.util.InWorldRecipeContext;
import dev.garnomex.lib.v2.recipe.util.InWorldRecipeData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.Entity;

/**
 * The items a recipe context works on: each element holds a simulated stack and registers here; at commit the
 * cache syncs them all back. Entities whose items are held may not be consumed as entities.
 */
public final class ItemCache {
    public static final InWorldRecipeData<ItemCache> ITEM_CACHE = InWorldRecipeData.of(
            AnvilLibRecipe.of("item_cache"), (context, key) -> new ItemCache(context));

    private final InWorldRecipeContext context;
    private final List<ICacheElement> elements = new ArrayList<>();
    private final Set<Entity> held = Collections.newSetFromMap(new IdentityHashMap<>());
    private EntityCache entities;

    private ItemCache(InWorldRecipeContext context) {
        this.context = context;
    }

    public void connectEntities(EntityCache entities) {
        this.entities = entities;
    }

    /**
     * Called by each element as it is made. After validation (-100) and before the entity commit (150), every
     * element writes its simulated stack back.
     */
    public void register(ICacheElement element) {
        this.elements.add(element);
        this.context.putAcceptor(ITEM_CACHE.location(), 0, ignored -> this.elements.forEach(ICacheElement::sync));
    }

    /**
     * Marks the entity's items as held by this cache.
     *
     * @return false when the entity cache has reserved the entity
     */
    public boolean hold(Entity entity) {
        if (this.entities != null && this.entities.isReserved(entity)) {
            return false;
        }
        this.held.add(entity);
        return true;
    }

    public boolean canConsumeEntity(Entity entity) {
        return !this.held.contains(entity);
    }
}
