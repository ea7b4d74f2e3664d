/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

/** A named tag of the registry {@code registry}. */
public record TagKey<T>(ResourceLocation registry, ResourceLocation location) {
    public static <T> TagKey<T> create(ResourceLocation registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }
}
