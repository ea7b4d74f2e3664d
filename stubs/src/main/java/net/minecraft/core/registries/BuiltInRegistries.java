/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

/** The game's registries, and the registry of registries (a mod's own registry joins it when first filled). */
public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY = new Registry<>(ResourceLocation.parse("root"));
    public static final Registry<EntityType<?>> ENTITY_TYPE = Registry.register(REGISTRY, ResourceLocation.parse("entity_type"), new Registry<>(ResourceLocation.parse("entity_type")));
    public static final Registry<Item> ITEM = Registry.register(REGISTRY, ResourceLocation.parse("item"), new Registry<>(ResourceLocation.parse("item")));

    static {
        // Entries are registered as the classes holding them load; load those with the registries.
        try {
            Class.forName("net.minecraft.world.entity.EntityType", true, BuiltInRegistries.class.getClassLoader());
            Class.forName("net.minecraft.world.item.Items", true, BuiltInRegistries.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private BuiltInRegistries() {}
}
