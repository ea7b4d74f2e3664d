/*
 * Gives item entities a mixin-generated setter for their age field.
 */
package dev.garnomex.lib.mixin;

import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ItemEntity.class)
public interface ItemEntityAccessor {
    /**
     * Mixin infers the target field from the setter's name.
     */
    @Accessor
    void setAge(int age);
    
}
