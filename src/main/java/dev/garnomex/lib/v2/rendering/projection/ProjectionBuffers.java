/*
 * Collects vertices from the block-entity and entity renderers. Every render type they request is
 * replaced by its ghost variant, and each consumer is wrapped so that the current opacity is
 * applied.
 */
package dev.garnomex.lib.v2.rendering.projection;

import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;

final class ProjectionBuffers extends MultiBufferSource.BufferSource implements AutoCloseable {
	private int opacity;
	private boolean depthOnly;

	ProjectionBuffers() {
		super(new ByteBufferBuilder(786432), new LinkedHashMap<>());
	}

	/**
	 * Call this before each batch of getBuffer calls, because both values apply to every consumer
	 * handed out until the next call; they start as zero and false.
	 */
	void prepare(int opacity, boolean depthOnly) {
		this.opacity = opacity;
		this.depthOnly = depthOnly;
	}

	@Override
	public VertexConsumer getBuffer(RenderType type) {
		return new GhostConsumer(
			super.getBuffer(ProjectionRenderTypes.ghost(type, depthOnly)),
			BlockPos.ZERO,
			opacity
		);
	}

	@Override
	public void close() {
		this.sharedBuffer.close();
	}
}
