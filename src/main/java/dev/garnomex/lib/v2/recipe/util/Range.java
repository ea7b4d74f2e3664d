package dev.garnomex.lib.v2.recipe.util;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A box of size {@code range} centred on {@code origin}. Around a block's centre, a range of 1×1×1 is that block.
 *
 * @param origin centre
 * @param range size on each axis
 */
public record Range(Vec3 origin, Vec3 range) {
    public static Range of(Vec3 origin, Vec3 range) {
        return new Range(origin, range);
    }

    public AABB toAABB() {
        return new AABB(
            origin.x() - range.x() / 2, origin.y() - range.y() / 2, origin.z() - range.z() / 2,
            origin.x() + range.x() / 2, origin.y() + range.y() / 2, origin.z() + range.z() / 2);
    }
}
