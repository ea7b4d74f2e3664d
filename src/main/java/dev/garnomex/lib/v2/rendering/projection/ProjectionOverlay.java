/*
 * Draws translucent outline boxes around the cells whose live block differs from the recorded one:
 * one colour for a wrong state of the right block, another for a different block. The boxes are
 * baked into a single ProjectionMesh, which is rebuilt only when either bit set of wrong cells
 * differs from the pair it was built from. On a frame with unchanged sets, the cached mesh is
 * simply drawn again. Both sets start empty, so no mesh is built until some cell is wrong.
 */
package dev.garnomex.lib.v2.rendering.projection;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.BitSet;
import java.util.List;

import net.minecraft.core.BlockPos;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/**
 * Builds and caches the outlines for wrong projected blocks.
 */
final class ProjectionOverlay implements AutoCloseable {
	/**
	 * Each box spans from 0.05 below the cell to 0.05 past its far corner; for example, pos (2, 0,
	 * 5) gives x from 1.95 to 3.05.
	 */
	private static final float EXPANSION = 0.05f;
	/**
	 * Packed ARGB colours, as setColor(int) expects; both share the same alpha byte.
	 */
	private static final int WRONG_STATE_COLOR = 0x70FFCC00;
	private static final int WRONG_BLOCK_COLOR = 0x70FF3333;

	/**
	 * These two sets are the cache key for the mesh and are compared by value on each render.
	 */
	private BitSet wrongStates = new BitSet();
	private BitSet wrongBlocks = new BitSet();
	private @Nullable ProjectionMesh mesh;

	void render(
		Matrix4f pose,
		Matrix4f projection,
		List<BlockPos> positions,
		BitSet states,
		BitSet blocks
	) {
		// close discards the old mesh and empties both keys before the rebuild; the keys are then
		// set to clones of the new sets.
		if (!this.wrongStates.equals(states) || !this.wrongBlocks.equals(blocks)) {
			this.close();

			try (ByteBufferBuilder memory = new ByteBufferBuilder(786432)) {
				BufferBuilder buffer = new BufferBuilder(
					memory,
					VertexFormat.Mode.QUADS,
					DefaultVertexFormat.POSITION_COLOR
				);
				for (
					int index = states.nextSetBit(0);
					index >= 0;
					index = states.nextSetBit(index + 1)
				) {
					// Bit indices point into positions, which holds scene-local cells; the mesh is
					// placed in the world by the pose at draw time.
					box(buffer, positions.get(index), WRONG_STATE_COLOR);
				}
				for (
					int index = blocks.nextSetBit(0);
					index >= 0;
					index = blocks.nextSetBit(index + 1)
				) {
					box(buffer, positions.get(index), WRONG_BLOCK_COLOR);
				}

				MeshData data = buffer.build();
				// A null result means no bits were set, so mesh stays null and nothing is drawn
				// until the sets change again.
				if (data != null) {
					// An empty vertexEnds array is enough here because this mesh is always drawn
					// with a null visibility set, which never reads vertexEnds.
					this.mesh = new ProjectionMesh(data, new int[0], ProjectionRenderTypes.OVERLAY);
				}
			}

			this.wrongStates = (BitSet) states.clone();
			this.wrongBlocks = (BitSet) blocks.clone();
		}
		if (this.mesh != null) {
			this.mesh.draw(pose, projection, null, false);
		}
	}

	/**
	 * Emits six quads of four vertices each, one per face of the expanded cube, in this order:
	 * bottom, top, the low-z face, the high-z face, the low-x face and the high-x face.
	 */
	private static void box(VertexConsumer vertices, BlockPos pos, int color) {
		float x0 = pos.getX() - EXPANSION;
		float y0 = pos.getY() - EXPANSION;
		float z0 = pos.getZ() - EXPANSION;
		float x1 = pos.getX() + 1 + EXPANSION;
		float y1 = pos.getY() + 1 + EXPANSION;
		float z1 = pos.getZ() + 1 + EXPANSION;

		vertices.addVertex(x0, y0, z0).setColor(color);
		vertices.addVertex(x1, y0, z0).setColor(color);
		vertices.addVertex(x1, y0, z1).setColor(color);
		vertices.addVertex(x0, y0, z1).setColor(color);
		vertices.addVertex(x0, y1, z0).setColor(color);
		vertices.addVertex(x0, y1, z1).setColor(color);
		vertices.addVertex(x1, y1, z1).setColor(color);
		vertices.addVertex(x1, y1, z0).setColor(color);
		vertices.addVertex(x0, y0, z0).setColor(color);
		vertices.addVertex(x0, y1, z0).setColor(color);
		vertices.addVertex(x1, y1, z0).setColor(color);
		vertices.addVertex(x1, y0, z0).setColor(color);
		vertices.addVertex(x0, y0, z1).setColor(color);
		vertices.addVertex(x1, y0, z1).setColor(color);
		vertices.addVertex(x1, y1, z1).setColor(color);
		vertices.addVertex(x0, y1, z1).setColor(color);
		vertices.addVertex(x0, y0, z0).setColor(color);
		vertices.addVertex(x0, y0, z1).setColor(color);
		vertices.addVertex(x0, y1, z1).setColor(color);
		vertices.addVertex(x0, y1, z0).setColor(color);
		vertices.addVertex(x1, y0, z0).setColor(color);
		vertices.addVertex(x1, y1, z0).setColor(color);
		vertices.addVertex(x1, y1, z1).setColor(color);
		vertices.addVertex(x1, y0, z1).setColor(color);
	}

	/**
	 * Clearing both sets together with the mesh keeps the key consistent, so the next render
	 * rebuilds the mesh for any non-empty sets.
	 */
	@Override
	public void close() {
		if (this.mesh != null) {
			this.mesh.close();
		}
		this.mesh = null;
		this.wrongStates.clear();
		this.wrongBlocks.clear();
	}
}
