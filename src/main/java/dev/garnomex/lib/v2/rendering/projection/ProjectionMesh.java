/*
 * Keeps a private off-heap copy of baked quad vertices and uploads them into one reused GPU buffer
 * before drawing. The upload takes either all the vertices or only the vertex ranges of the cells
 * set in a visibility bit set. The upload is skipped when that set equals the one last uploaded,
 * so repeated frames with the same set only bind and draw. Drawing can swap in the depth-only
 * ghost render type, and it multiplies the current model-view matrix by the supplied pose.
 */
package dev.garnomex.lib.v2.rendering.projection;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.nio.ByteBuffer;
import java.util.BitSet;
import java.util.Objects;

import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;
import org.lwjgl.system.MemoryUtil;

/**
 * Draws a baked projection mesh from a copy of its vertex data, uploading only the visible cells.
 */
final class ProjectionMesh implements AutoCloseable {
	private final ByteBuffer vertices;
	private final VertexFormat format;
	/**
	 * Holds the running vertex total after each cell, so cell i spans from vertexEnds[i - 1] (or 0
	 * for i = 0) up to vertexEnds[i].
	 */
	private final int[] vertexEnds;
	private final RenderType type;

	private @Nullable VertexBuffer buffer;
	private @Nullable BitSet visible;
	private boolean uploaded;
	private int vertexCount;

	ProjectionMesh(MeshData mesh, int[] vertexEnds) {
		this(mesh, vertexEnds, ProjectionRenderTypes.BLOCK_GHOST);
	}

	ProjectionMesh(MeshData mesh, int[] vertexEnds, RenderType type) {
		this.vertexEnds = vertexEnds;
		this.type = type;

		// The try-with-resources closes the MeshData once its bytes are copied; from then on this
		// object owns the copy and frees it in close.
		try (mesh) {
			this.format = mesh.drawState().format();
			this.vertices = MemoryUtil.memAlloc(mesh.vertexBuffer().remaining());
			this.vertices.put(mesh.vertexBuffer()).flip();
		}
	}

	void draw(
		Matrix4f pose,
		Matrix4f projection,
		@Nullable BitSet visible,
		boolean depthOnly
	) {
		// An empty set means no cell is visible, so the method returns before upload and the
		// cached upload and its key stay unchanged.
		if (visible != null && visible.isEmpty()) {
			return;
		}
		this.upload(visible);
		// vertexCount is zero when the visible cells produced no vertices; buffer is still null if
		// no upload ever had data.
		if (this.vertexCount == 0 || this.buffer == null) {
			return;
		}

		RenderType type = depthOnly
			? ProjectionRenderTypes.ghost(this.type, true)
			: this.type;
		type.setupRenderState();
		try {
			this.buffer.bind();
			Matrix4f modelView = new Matrix4f(RenderSystem.getModelViewMatrix()).mul(pose);
			this.buffer.drawWithShader(modelView, projection, RenderSystem.getShader());
		} finally {
			VertexBuffer.unbind();
			type.clearRenderState();
		}
	}

	private void upload(@Nullable BitSet visible) {
		// A null set means the full mesh, and Objects.equals treats two nulls as equal, so an
		// unchanged full draw is not re-uploaded.
		if (this.uploaded && Objects.equals(this.visible, visible)) {
			return;
		}

		int stride = this.format.getVertexSize();
		this.vertexCount = 0;
		// The 256-byte floor keeps the initial capacity positive even when the copied vertex data
		// is empty.
		try (ByteBufferBuilder memory = new ByteBufferBuilder(Math.max(256, this.vertices.remaining()))) {
			if (visible == null) {
				MemoryUtil.memCopy(
					MemoryUtil.memAddress(this.vertices),
					memory.reserve(this.vertices.remaining()),
					this.vertices.remaining()
				);
				this.vertexCount = this.vertices.remaining() / stride;
			} else {
				for (
					int index = visible.nextSetBit(0);
					index >= 0;
					index = visible.nextSetBit(index + 1)
				) {
					// Example: with vertexEnds {4, 4, 12}, cell 1 has a count of 0 and is skipped,
					// and cell 2 copies 8 vertices starting at byte 4 * stride.
					int start = index == 0 ? 0 : this.vertexEnds[index - 1];
					int count = this.vertexEnds[index] - start;
					if (count == 0) {
						continue;
					}
					MemoryUtil.memCopy(
						MemoryUtil.memAddress(this.vertices) + (long) start * stride,
						memory.reserve(count * stride),
						(long) count * stride
					);
					this.vertexCount += count;
				}
			}

			// build returns null when nothing was reserved, and the GPU buffer is then left as it
			// was.
			ByteBufferBuilder.Result result = memory.build();
			if (result != null) {
				if (this.buffer == null) {
					this.buffer = new VertexBuffer(VertexBuffer.Usage.DYNAMIC);
				}
				try {
					this.buffer.bind();
					// The index count for quads comes from the vertex count, and IndexType.least
					// picks the narrowest index type that can address that many vertices.
					this.buffer.upload(new MeshData(
						result,
						new MeshData.DrawState(
							this.format,
							this.vertexCount,
							VertexFormat.Mode.QUADS.indexCount(this.vertexCount),
							VertexFormat.Mode.QUADS,
							VertexFormat.IndexType.least(this.vertexCount)
						)
					));
				} finally {
					VertexBuffer.unbind();
				}
			}
		}

		// The set is cloned so that later changes to the caller's set cannot change the cache key.
		this.visible = visible == null ? null : (BitSet) visible.clone();
		this.uploaded = true;
	}

	@Override
	public void close() {
		if (this.buffer != null) {
			this.buffer.close();
		}
		// This memory came from memAlloc and is released only here.
		MemoryUtil.memFree(this.vertices);
	}
}
