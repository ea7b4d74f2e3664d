/*
 * Extends EntityBlock with one overridable hook that receives the level, position, state and block
 * entity once movement completes; by default it does nothing.
 */
package dev.garnomex.lib.v2.piston;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface IMoveableEntityBlock extends EntityBlock {
    // 已经运动完了
    default void notifyMoved(Level level, BlockPos pos, BlockState state, BlockEntity be) {}
}
