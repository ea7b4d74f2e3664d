/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** An entity that can die; its death loot is what it holds in its hand. */
public abstract class LivingEntity extends Entity {
    private ItemStack mainHand = ItemStack.EMPTY;
    private boolean experienceConsumed;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public void setItemInHand(ItemStack stack) {
        mainHand = stack;
    }

    public boolean shouldDropExperience() {
        return true;
    }

    public boolean wasExperienceConsumed() {
        return experienceConsumed;
    }

    /** After this the entity drops no experience of its own. */
    public void skipDropExperience() {
        experienceConsumed = true;
    }

    public int getExperienceReward(ServerLevel level, Entity killer) {
        return getBaseExperienceReward(level);
    }

    protected int getBaseExperienceReward(ServerLevel level) {
        return 0;
    }

    /** Drops what the entity holds as item entities into the level. */
    public void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        if (!mainHand.isEmpty()) {
            level.addFreshEntity(new ItemEntity(level, position().x(), position().y(), position().z(), mainHand.copy()));
            mainHand = ItemStack.EMPTY;
        }
    }
}
