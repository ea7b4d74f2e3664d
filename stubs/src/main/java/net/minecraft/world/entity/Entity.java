/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.world.entity;

/** Anything that lives in a level and moves. */
public abstract class Entity {
    private double x;
    private double y;
    private double z;
    private float yRot;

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

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }
}
