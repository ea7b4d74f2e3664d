/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Renders block entities as plain geometry: a half-size cube in the middle of the block. */
public class BlockEntityRenderDispatcher {
    public <E extends BlockEntity> void renderItem(E blockEntity, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        for (BakedQuad quad : BakedQuad.box(0.25f, 0.25f, 0.25f, 0.75f, 0.75f, 0.75f)) {
            quad.put(pose.last(), buffers.getBuffer(RenderType.entitySolid()), -1, light, overlay);
        }
    }
}
