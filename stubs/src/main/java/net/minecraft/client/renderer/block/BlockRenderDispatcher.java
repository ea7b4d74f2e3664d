/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.renderer.block;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.jspecify.annotations.Nullable;

/**
 * Renders blocks and fluids as plain geometry: every block is a full cube (air and liquid blocks have no model);
 * a fluid is a full-block box.
 */
public class BlockRenderDispatcher {
    private static final BakedModel CUBE = new BakedModel(BakedQuad.box(0, 0, 0, 1, 1, 1), List.of(RenderType.solid()));
    private static final BakedModel NONE = new BakedModel(List.of(), List.of());

    public BakedModel getBlockModel(BlockState state) {
        return state.isAir() || state.getBlock() instanceof LiquidBlock ? NONE : CUBE;
    }

    public void renderBatched(
        BlockState state,
        BlockPos pos,
        BlockGetter level,
        PoseStack pose,
        VertexConsumer consumer,
        boolean checkSides,
        RandomSource random,
        ModelData data,
        @Nullable RenderType renderType
    ) {
        for (BakedQuad quad : getBlockModel(state).getQuads()) {
            quad.put(pose.last(), consumer, -1, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        }
    }

    /** Emits the fluid at pos's own coordinates, without a pose. */
    public void renderLiquid(BlockPos pos, BlockGetter level, VertexConsumer consumer, BlockState blockState, FluidState fluidState) {
        PoseStack.Pose identity = new PoseStack().last();
        int x = pos.getX(), y = pos.getY(), z = pos.getZ();
        // A fluid fills its block up to the top only under more fluid; else it stands half high.
        float top = level.getBlockState(pos.above()).getFluidState().isEmpty() ? 0.5f : 1;
        for (BakedQuad quad : BakedQuad.box(x, y, z, x + 1, y + top, z + 1)) {
            quad.put(identity, consumer, -1, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        }
    }
}
