/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The items, registered under {@code minecraft:<name>}. */
public final class Items {
    public static final Item AIR = register("air", 64);
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item STICK = register("stick", 64);
    public static final Item ROTTEN_FLESH = register("rotten_flesh", 64);
    public static final Item ENDER_PEARL = register("ender_pearl", 16);

    private static Item register(String name, int maxStackSize) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(name), new Item(maxStackSize));
    }

    private Items() {}
}
