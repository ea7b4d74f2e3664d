package dev.garnomex.lib.v2.rendering.projection;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.core.BlockPos;

import org.jspecify.annotations.Nullable;

/**
 * Passes vertices on to another consumer, moved by an offset and with their alpha replaced by a fixed opacity.
 *
 * <p>Given a one-element counter, each vertex written adds one to it, so several consumers can share one count.
 */
final class GhostConsumer implements VertexConsumer {
	private final VertexConsumer delegate;
	private final BlockPos offset;
	private final int opacity;
	private final int @Nullable [] vertexCount;

	GhostConsumer(VertexConsumer delegate, BlockPos offset, int opacity) {
		this(delegate, offset, opacity, null);
	}

	GhostConsumer(VertexConsumer delegate, BlockPos offset, int opacity, int @Nullable [] vertexCount) {
		this.delegate = delegate;
		this.offset = offset;
		this.opacity = opacity;
		this.vertexCount = vertexCount;
	}

	@Override
	public VertexConsumer addVertex(float x, float y, float z) {
		this.delegate.addVertex(x + this.offset.getX(), y + this.offset.getY(), z + this.offset.getZ());
		if (this.vertexCount != null) {
			this.vertexCount[0]++;
		}
		return this;
	}

	@Override
	public VertexConsumer setColor(int red, int green, int blue, int alpha) {
		this.delegate.setColor(red, green, blue, this.opacity);
		return this;
	}

	@Override
	public VertexConsumer setUv(float u, float v) {
		this.delegate.setUv(u, v);
		return this;
	}

	@Override
	public VertexConsumer setUv1(int u, int v) {
		this.delegate.setUv1(u, v);
		return this;
	}

	@Override
	public VertexConsumer setUv2(int u, int v) {
		this.delegate.setUv2(u, v);
		return this;
	}

	@Override
	public VertexConsumer setNormal(float x, float y, float z) {
		this.delegate.setNormal(x, y, z);
		return this;
	}
}
