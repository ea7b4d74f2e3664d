/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** An orb worth {@code value} experience points. */
public class ExperienceOrb extends Entity {
    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    /** Spawns orbs worth {@code amount} in all at {@code pos} (here one orb). */
    public static void award(ServerLevel level, Vec3 pos, int amount) {
        if (amount <= 0) return;
        ExperienceOrb orb = new ExperienceOrb(EntityType.EXPERIENCE_ORB, level);
        orb.setPos(pos.x(), pos.y(), pos.z());
        orb.value = amount;
        level.addFreshEntity(orb);
    }

    public int getValue() {
        return value;
    }
}
