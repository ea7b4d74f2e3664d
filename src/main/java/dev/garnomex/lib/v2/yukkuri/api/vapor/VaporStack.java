package dev.garnomex.lib.v2.yukkuri.api.vapor;

import net.minecraft.resources.ResourceLocation;

/**
 * An amount of one kind of vapor.
 */
public record VaporStack(ResourceLocation vapor, int amount) {
    public boolean isEmpty() {
        return amount <= 0;
    }
}
