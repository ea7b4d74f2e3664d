package dev.garnomex.lib.v2.rendering.projection;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderType;

/**
 * Render types for projections: translucent ghost blocks, the wrong-block outlines, and ghost variants of any
 * other render type.
 */
public final class ProjectionRenderTypes {
	/**
	 * Block geometry in the ghost shader, blended by its vertex alpha.
	 */
	public static final RenderType BLOCK_GHOST = new RenderType(
		"anvillib_block_ghost",
		DefaultVertexFormat.BLOCK,
		VertexFormat.Mode.QUADS,
		2097152,
		() -> {
			RenderSystem.setShader(ProjectionShaders::ghost);
			RenderSystem.enableBlend();
		},
		RenderSystem::disableBlend
	);
	/**
	 * Coloured outline quads, blended and written without depth so they show through the blocks they surround.
	 */
	public static final RenderType OVERLAY = new RenderType(
		"anvillib_projection_overlay",
		DefaultVertexFormat.POSITION_COLOR,
		VertexFormat.Mode.QUADS,
		786432,
		() -> {
			RenderSystem.setShader(GameRenderer::getPositionColorShader);
			RenderSystem.enableBlend();
			RenderSystem.depthMask(false);
		},
		() -> {
			RenderSystem.depthMask(true);
			RenderSystem.disableBlend();
		}
	);

	private static final Map<RenderType, RenderType> GHOSTS = new HashMap<>();
	private static final Map<RenderType, RenderType> DEPTH_GHOSTS = new HashMap<>();

	private ProjectionRenderTypes() {
	}

	/**
	 * The ghost variant of a render type, made once per type and flag. It sets up the type's own state and then
	 * blends; a depth-only variant writes depth but no colour, so a later colour pass draws only the nearest
	 * ghost surface.
	 */
	public static RenderType ghost(RenderType type, boolean depthOnly) {
		return (depthOnly ? DEPTH_GHOSTS : GHOSTS).computeIfAbsent(type, original -> new RenderType(
			original + (depthOnly ? "_ghost_depth" : "_ghost"),
			original.format(),
			original.mode(),
			original.bufferSize(),
			() -> {
				original.setupRenderState();
				RenderSystem.enableBlend();
				if (depthOnly) {
					RenderSystem.colorMask(false, false, false, false);
				}
			},
			() -> {
				if (depthOnly) {
					RenderSystem.colorMask(true, true, true, true);
				}
				RenderSystem.disableBlend();
				original.clearRenderState();
			}
		));
	}
}
