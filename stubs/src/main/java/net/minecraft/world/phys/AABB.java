/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.world.phys;

/** An axis-aligned box, from its min corner (inclusive) to its max corner (exclusive). */
public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public boolean contains(Vec3 point) {
        return point.x() >= minX && point.x() < maxX && point.y() >= minY && point.y() < maxY
            && point.z() >= minZ && point.z() < maxZ;
    }
}
