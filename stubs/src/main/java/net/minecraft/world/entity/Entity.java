/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Anything that lives in a level and moves. */
public abstract class Entity {
    private double x;
    private double y;
    private double z;
    private float yRot;
    private final EntityType<?> type;
    private final Level level;
    private UUID uuid = UUID.randomUUID();
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public double distanceToSqr(Vec3 point) {
        return position().distanceToSqr(point);
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    /** Takes the entity out of its level for good, with no death and no drops. */
    public void discard() {
        removed = true;
    }
}
