/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;

/** Renders entities as plain geometry: a one-block box standing at the given position, turned by its yaw. */
public class EntityRenderDispatcher {
    public <E extends Entity> void render(
        E entity,
        double x,
        double y,
        double z,
        float rotationYaw,
        float partialTicks,
        PoseStack pose,
        MultiBufferSource buffers,
        int light
    ) {
        pose.pushPose();
        pose.translate(x, y, z);
        pose.last().pose().rotateY((float) Math.toRadians(-rotationYaw));
        pose.last().normal().rotateY((float) Math.toRadians(-rotationYaw));
        for (BakedQuad quad : BakedQuad.box(-0.5f, 0, -0.5f, 0.5f, 1, 0.5f)) {
            quad.put(pose.last(), buffers.getBuffer(RenderType.entitySolid()), -1, light, OverlayTexture.NO_OVERLAY);
        }
        pose.popPose();
    }
}
