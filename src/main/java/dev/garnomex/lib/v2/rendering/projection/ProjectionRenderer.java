/*
 * Bakes a recorded scene into one ghost mesh with per-cell vertex ranges. Each frame it compares
 * the scene with the live world to decide which cells to draw as ghosts and which to outline.
 * rebuild fills the mesh, positions, entity lists and generation stamp; prepare and the render
 * methods read them and stop once the stamp no longer matches ProjectionShaders.generation(). A
 * Prepared holds one placement's matrices and comparison results, but it reads its renderer's
 * mesh, overlay, opacity and buffers at draw time, not when it was prepared.
 */
package dev.garnomex.lib.v2.rendering.projection;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;
import org.lwjgl.opengl.GL11;

/**
 * Renders a {@link ProjectionScene} as direct translucent ghost geometry.
 *
 * <p>The projection is organized into three stages:
 * <ul>
 *   <li>{@link #rebuild(ProjectionScene, int)} records reusable block and fluid geometry in scene-local space;</li>
 *   <li>{@link #prepare(PoseStack, Matrix4f, BlockGetter, BlockPos)} compares the recorded cells with the live world;</li>
 *   <li>{@link #renderAll(List)} draws the prepared ghost passes and wrong-block outlines.</li>
 * </ul>
 *
 * <p>Use one instance for one recorded scene. The scene type provides the block, fluid, entity, and block-entity
 * snapshots; this class owns only the render buffers and the per-frame state derived from them. Most public methods
 * must be called on the render thread.
 */
public final class ProjectionRenderer implements AutoCloseable {
	private @Nullable ProjectionMesh mesh;
	private @Nullable ProjectionBuffers buffers;
	private @Nullable ProjectionScene scene;
	/**
	 * The index of a cell in this list is its index in the mesh's vertexEnds and in every missing,
	 * wrongStates and wrongBlocks bit set.
	 */
	private List<BlockPos> positions = List.of();
	private final ProjectionOverlay overlay = new ProjectionOverlay();
	private List<BlockEntity> blockEntities = List.of();
	private List<Entity> entities = List.of();
	private int opacity;
	/**
	 * Stays -1 until a rebuild completes, and is reset to -1 by close.
	 */
	private int generation = -1;

	/**
	 * Checks that the cached mesh and recorded scene still match the active projection shader generation.
	 */
	public boolean isValid() {
		return this.generation == ProjectionShaders.generation();
	}

	/**
	 * Rebuilds the reusable translucent block and fluid geometry.
	 */
	public void rebuild(ProjectionScene view, int alpha) {
		RenderSystem.assertOnRenderThread();
		if (alpha < 0 || alpha > 255) {
			throw new IllegalArgumentException("Opacity must be between 0 and 255");
		}

		// Closing first releases the previous mesh and buffers and resets the generation, so a
		// rebuild that throws leaves the renderer invalid rather than half-old.
		this.close();
		this.scene = view;
		this.positions = view.positions();
		int[] vertexEnds = new int[this.positions.size()];
		// A one-element array is used so that this loop and the consumers it is passed to share
		// one running vertex total.
		int[] vertexCount = new int[] { 0 };
		Minecraft mc = Minecraft.getInstance();
		try (ByteBufferBuilder memory = new ByteBufferBuilder(2097152)) {
			BufferBuilder buffer = new BufferBuilder(
				memory,
				VertexFormat.Mode.QUADS,
				DefaultVertexFormat.BLOCK
			);
			VertexConsumer vertices = new GhostConsumer(buffer, BlockPos.ZERO, alpha, vertexCount);
			PoseStack pose = new PoseStack();
			RandomSource random = RandomSource.create();

			for (
				int index = 0;
				index < this.positions.size();
				index++
			) {
				BlockPos pos = this.positions.get(index);
				BlockState state = view.realState(pos);
				if (state.isAir()) {
					// An air cell gets an empty range, with its end equal to the previous end, so
					// later cells keep their indices.
					vertexEnds[index] = vertexCount[0];
					continue;
				}

				pose.pushPose();
				// Geometry is written in scene-local coordinates; the placement origin is applied
				// later through the pose passed to prepare.
				pose.translate(pos.getX(), pos.getY(), pos.getZ());
				ModelData data = view.getModelData(pos);
				BakedModel model = mc.getBlockRenderer().getBlockModel(state);
				for (
					RenderType type : model.getRenderTypes(state, random, data)
				) {
					mc.getBlockRenderer().renderBatched(
						state,
						pos,
						view,
						pose,
						vertices,
						true,
						random,
						data,
						type
					);
				}
				pose.popPose();

				if (!state.getFluidState().isEmpty()) {
					// renderLiquid takes no pose stack, so the translation above does not reach
					// it; the cell offset goes to this consumer instead, and the fluid is read
					// through a view shifted to the cell.
					mc.getBlockRenderer().renderLiquid(
						BlockPos.ZERO,
						view.shifted(pos),
						new GhostConsumer(buffer, pos, alpha, vertexCount),
						state,
						state.getFluidState()
					);
				}
				// The end is recorded after the fluid, so a cell's range covers both its block
				// quads and its fluid quads.
				vertexEnds[index] = vertexCount[0];
			}

			MeshData data = buffer.build();
			// With no vertices at all, mesh stays null; the renderer still becomes valid and draws
			// only features and outlines.
			if (data != null) {
				this.mesh = new ProjectionMesh(data, vertexEnds);
			}
		} catch (RuntimeException | Error exception) {
			this.close();
			throw exception;
		}

		this.blockEntities = view.positions().stream()
			.map(view::getBlockEntity)
			.filter(Objects::nonNull)
			.toList();
		this.entities = view.entities();
		this.opacity = alpha;
		// The stamp is set last, so isValid can only succeed once every field above is filled.
		this.generation = ProjectionShaders.generation();
	}

	/**
	 * Renders this projection by itself.
	 */
	public void render(
		PoseStack pose,
		Matrix4f projectionMatrix,
		MultiBufferSource.BufferSource buffers
	) {
		RenderSystem.assertOnRenderThread();
		if (!this.isValid()) {
			return;
		}

		// Flushing the caller's pending batches first makes their geometry draw before these
		// direct GL draws.
		buffers.endBatch();
		// A null missing set draws every cell, and the empty wrong sets draw no outlines, so the
		// live world is ignored.
		renderAll(List.of(new Prepared(
			pose,
			projectionMatrix,
			this.blockEntities,
			null,
			new BitSet(),
			new BitSet()
		)));
	}

	/**
	 * Renders the translucent geometry, dynamic features, and wrong-block outlines with one world-space transform.
	 */
	public void render(
		PoseStack pose,
		Matrix4f projectionMatrix,
		MultiBufferSource.BufferSource buffers,
		BlockGetter level,
		BlockPos origin
	) {
		Prepared prepared = this.prepare(pose, projectionMatrix, level, origin);
		if (prepared == null) {
			return;
		}

		buffers.endBatch();
		renderAll(List.of(prepared));
	}

	/**
	 * Validates one placed projection against the live world and records its render state.
	 */
	public @Nullable Prepared prepare(
		PoseStack pose,
		Matrix4f projectionMatrix,
		BlockGetter level,
		BlockPos origin
	) {
		RenderSystem.assertOnRenderThread();
		if (!this.isValid() || this.scene == null) {
			return null;
		}

		BitSet missing = new BitSet(this.positions.size());
		BitSet wrongStates = new BitSet(this.positions.size());
		BitSet wrongBlocks = new BitSet(this.positions.size());
		ArrayList<BlockEntity> visibleEntities = new ArrayList<>();
		BlockPos.MutableBlockPos worldPos = new BlockPos.MutableBlockPos();
		for (int index = 0; index < this.positions.size(); index++) {
			BlockPos pos = this.positions.get(index);
			BlockState expected = this.scene.realState(pos);
			if (expected.isAir()) {
				continue;
			}

			// The world position is origin plus the scene-local cell; for example, origin (100,
			// 64, 0) and cell (1, 0, 2) give (101, 64, 2).
			worldPos.setWithOffset(origin, pos);
			BlockState actual = level.getBlockState(worldPos);
			// Block states are shared instances per block and property set, so reference equality
			// means the world already matches this cell.
			if (actual == expected) {
				continue;
			}
			// Only cells with air in the world are drawn as ghosts, and only their block entities
			// are rendered; cells with a wrong block are outlined instead.
			if (actual.isAir()) {
				missing.set(index);
				BlockEntity blockEntity = this.scene.getBlockEntity(pos);
				if (blockEntity != null) {
					visibleEntities.add(blockEntity);
				}
			} else if (actual.is(expected.getBlock())) {
				wrongStates.set(index);
			} else {
				wrongBlocks.set(index);
			}
		}
		return new Prepared(
			pose,
			projectionMatrix,
			visibleEntities,
			missing,
			wrongStates,
			wrongBlocks
		);
	}

	/**
	 * Renders all projections: a depth-only pass, then a colour pass, then the wrong-block outlines.
	 */
	public static void renderAll(List<Prepared> projections) {
		RenderSystem.assertOnRenderThread();
		// Each stage runs for every projection before the next stage starts.
		for (Prepared projection : projections) {
			projection.render(true);
		}
		for (Prepared projection : projections) {
			projection.render(false);
		}
		for (Prepared projection : projections) {
			projection.renderOverlay();
		}
	}

	/**
	 * Opaque render state for one world space.
	 */
	public final class Prepared {
		private final PoseStack pose = new PoseStack();
		private final Matrix4f projectionMatrix;
		private final List<BlockEntity> visibleEntities;
		private final @Nullable BitSet missing;
		private final BitSet wrongStates;
		private final BitSet wrongBlocks;

		private Prepared(
			PoseStack pose,
			Matrix4f projectionMatrix,
			List<BlockEntity> visibleEntities,
			@Nullable BitSet missing,
			BitSet wrongStates,
			BitSet wrongBlocks
		) {
			// Only the top pose and normal matrices are copied, into a fresh stack, so later
			// pushes or pops on the caller's stack do not move this placement.
			this.pose.last().pose().set(pose.last().pose());
			this.pose.last().normal().set(pose.last().normal());
			this.projectionMatrix = new Matrix4f(projectionMatrix);
			this.visibleEntities = visibleEntities;
			this.missing = missing;
			this.wrongStates = wrongStates;
			this.wrongBlocks = wrongBlocks;
		}

		private void render(boolean depthOnly) {
			// An opacity of 0 skips both ghost passes, but renderOverlay still draws the outlines.
			if (!ProjectionRenderer.this.isValid() || ProjectionRenderer.this.opacity == 0) {
				return;
			}

			// A mirrored transform flips the winding order, so swap the front face for this draw.
			boolean reversed = this.pose.last().pose().determinant3x3() < 0;
			// The current front face is read only for a mirrored draw; otherwise it is never
			// changed, and GL_CCW is not used.
			int frontFace = reversed
				? GL11.glGetInteger(GL11.GL_FRONT_FACE)
				: GL11.GL_CCW;
			if (reversed) {
				GL11.glFrontFace(
					frontFace == GL11.GL_CCW
						? GL11.GL_CW
						: GL11.GL_CCW
				);
			}
			try {
				if (ProjectionRenderer.this.mesh != null) {
					ProjectionRenderer.this.mesh.draw(
						this.pose.last().pose(),
						this.projectionMatrix,
						this.missing,
						depthOnly
					);
				}
				// Features are drawn inside the try, so the swapped winding also applies to them.
				ProjectionRenderer.this.renderFeatures(this.visibleEntities, this.pose, depthOnly);
			} finally {
				if (reversed) {
					GL11.glFrontFace(frontFace);
				}
			}
		}

		private void renderOverlay() {
			if (!ProjectionRenderer.this.isValid()) {
				return;
			}
			ProjectionRenderer.this.overlay.render(
				this.pose.last().pose(),
				this.projectionMatrix,
				ProjectionRenderer.this.positions,
				this.wrongStates,
				this.wrongBlocks
			);
		}
	}

	private void renderFeatures(List<BlockEntity> blockEntities, PoseStack pose, boolean depthOnly) {
		// The buffer source is created on first use and reused for every pass until close.
		if (this.buffers == null) {
			this.buffers = new ProjectionBuffers();
		}
		// The setting is applied before any getBuffer call, so every consumer in this pass gets
		// this opacity and depth mode.
		this.buffers.prepare(this.opacity, depthOnly);
		Minecraft mc = Minecraft.getInstance();

		for (BlockEntity entity : blockEntities) {
			pose.pushPose();
			try {
				BlockPos pos = entity.getBlockPos();
				pose.translate(pos.getX(), pos.getY(), pos.getZ());
				mc.getBlockEntityRenderDispatcher().renderItem(
					entity,
					pose,
					this.buffers,
					LightTexture.FULL_BRIGHT,
					OverlayTexture.NO_OVERLAY
				);
			} finally {
				pose.popPose();
			}
		}
		// Entities are drawn for every pass regardless of the comparison with the world, at their
		// own coordinates, with a partial tick of 0.
		for (Entity entity : this.entities) {
			mc.getEntityRenderDispatcher().render(
				entity,
				entity.getX(),
				entity.getY(),
				entity.getZ(),
				entity.getYRot(),
				0,
				pose,
				this.buffers,
				LightTexture.FULL_BRIGHT
			);
		}
		// Flushing here draws this pass's batched features while the caller's front-face setting
		// is still in effect.
		this.buffers.endBatch();
	}

	@Override
	public void close() {
		if (this.mesh != null) {
			this.mesh.close();
			this.mesh = null;
		}
		if (this.buffers != null) {
			this.buffers.close();
		}
		this.buffers = null;
		this.overlay.close();
		this.scene = null;
		this.positions = List.of();
		this.blockEntities = List.of();
		this.entities = List.of();
		// With the generation reset, isValid and every render path stop until the next rebuild.
		this.generation = -1;
	}
}
