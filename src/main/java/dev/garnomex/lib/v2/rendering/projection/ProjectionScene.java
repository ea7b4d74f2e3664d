package dev.garnomex.lib.v2.rendering.projection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.jspecify.annotations.Nullable;

/**
 * A recorded scene in scene-local positions: block states, block entities and entities, built by a mod and drawn
 * by {@link ProjectionRenderer}.
 *
 * <p>Every recorded position is a cell of the projection, air included, in the order it was first recorded. The
 * scene is itself the block getter the block renderer reads, and a position never recorded holds air.
 */
public final class ProjectionScene implements BlockGetter {
	private final Map<BlockPos, BlockState> states = new LinkedHashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();

	/**
	 * Records the state of a cell; recording a cell again replaces its state.
	 */
	public ProjectionScene setBlock(BlockPos pos, BlockState state) {
		this.states.put(pos, state);
		return this;
	}

	/**
	 * Records a block entity at its own position; it is drawn only if that position is a cell of the scene.
	 */
	public ProjectionScene setBlockEntity(BlockEntity blockEntity) {
		this.blockEntities.put(blockEntity.getBlockPos(), blockEntity);
		return this;
	}

	/**
	 * Records an entity; it is drawn at its own position, in scene-local space.
	 */
	public ProjectionScene addEntity(Entity entity) {
		this.entities.add(entity);
		return this;
	}

	public List<BlockPos> positions() {
		return List.copyOf(this.states.keySet());
	}

	/**
	 * The recorded state of a cell, or air.
	 */
	public BlockState realState(BlockPos pos) {
		return this.states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return this.realState(pos);
	}

	@Override
	public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
		return this.blockEntities.get(pos);
	}

	/**
	 * The data the cell's block model is given: its block entity's, if it has one.
	 */
	public ModelData getModelData(BlockPos pos) {
		BlockEntity blockEntity = this.getBlockEntity(pos);
		return blockEntity == null ? ModelData.EMPTY : blockEntity.getModelData();
	}

	public List<Entity> entities() {
		return List.copyOf(this.entities);
	}

	/**
	 * A view of this scene moved so that {@code origin} is its zero position, for renderers that draw at the
	 * origin.
	 */
	public BlockGetter shifted(BlockPos origin) {
		return new BlockGetter() {
			@Override
			public BlockState getBlockState(BlockPos pos) {
				return ProjectionScene.this.realState(pos.offset(origin));
			}

			@Override
			public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
				return ProjectionScene.this.getBlockEntity(pos.offset(origin));
			}
		};
	}
}
