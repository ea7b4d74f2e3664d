/*
 * Checks ProjectionRenderer against recorded draws and uploads. rebuild turns a ProjectionScene
 * into a mesh at a given alpha, prepare compares that scene with a ClientLevel at an origin, and
 * renderAll emits the draws for the prepared projections. Cells missing from the level are drawn
 * as depth-only ghosts and then as coloured ghosts, and cells holding a different state or block
 * get outline quads in two colours. The ghost mesh is uploaded again only when the set of missing
 * cells changes.
 */
package dev.garnomex.lib.v2.rendering.projection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.systems.RenderSystem.Draw;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormatElement;

import java.util.List;
import java.util.TreeSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.fml.loading.StandInLauncher;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProjectionRendererTest {
	private static final Block STONE = new Block();
	private static final Block DIRT = new Block();
	/**
	 * Draws are matched to render types by identity, so this relies on ghost returning the same
	 * instance for the same arguments.
	 */
	private static final RenderType DEPTH = ProjectionRenderTypes.ghost(ProjectionRenderTypes.BLOCK_GHOST, true);
	private static final PoseStack POSE = new PoseStack();
	private static final Matrix4f PROJECTION = new Matrix4f();

	@BeforeAll
	static void launch() {
		StandInLauncher.launch();
	}

	@BeforeEach
	void clearRecord() {
		// Draws and uploads are recorded globally, so each test clears them and counts only its
		// own.
		RenderSystem.draws().clear();
		RenderSystem.uploads().clear();
	}

	/** Stone cells at x = 0, 2, 4 ... so each cell's box has its own x values. */
	private static ProjectionScene stones(int count) {
		ProjectionScene scene = new ProjectionScene();
		for (int i = 0; i < count; i++) {
			// A spacing of 2 leaves one empty unit between cells, so the cube at 2i spans x 2i to
			// 2i + 1 and each cell's vertices can be told apart by x.
			scene.setBlock(new BlockPos(2 * i, 0, 0), STONE.defaultBlockState());
		}
		return scene;
	}

	private static ClientLevel level() {
		ClientLevel level = new ClientLevel();
		Minecraft.getInstance().level = level;
		return level;
	}

	private static ProjectionRenderer.Prepared prepare(ProjectionRenderer renderer, ClientLevel level, BlockPos origin) {
		ProjectionRenderer.Prepared prepared = renderer.prepare(POSE, PROJECTION, level, origin);
		assertNotNull(prepared);
		return prepared;
	}

	private static List<Draw> draws(RenderType type) {
		return RenderSystem.draws().stream().filter(draw -> draw.type() == type).toList();
	}

	/** The distinct x positions of a draw's vertices. */
	private static TreeSet<Float> xs(Draw draw) {
		return coordinates(draw, 0);
	}

	/** The distinct values of one coordinate (0 x, 1 y, 2 z) of a draw's vertices. */
	private static TreeSet<Float> coordinates(Draw draw, int axis) {
		TreeSet<Float> values = new TreeSet<>();
		for (int i = 0; i < draw.vertexCount(); i++) {
			// Position is the first three floats of each vertex, so an offset of axis * 4 bytes
			// into the vertex selects x, y or z.
			values.add(draw.vertices().getFloat(i * draw.format().getVertexSize() + axis * Float.BYTES));
		}
		return values;
	}

	private static int colour(Draw draw, int vertex) {
		int at = vertex * draw.format().getVertexSize() + draw.format().getOffset(VertexFormatElement.COLOR);
		// The colour bytes are read in little-endian order as R, G, B, A. Reversing the int and
		// shifting it right by 8 leaves RGB in the low 24 bits, and the fourth byte is put back on
		// top as alpha. For example, the bytes FF CC 00 70 give 0x70FFCC00.
		return Integer.reverseBytes(draw.vertices().getInt(at)) >>> 8 | (draw.vertices().get(at + 3) & 0xFF) << 24;
	}

	@Test
	void rebuildRecordsEveryCellWithTheAlphaAndStaysValidUntilShadersReload() {
		StandInLauncher launcher = StandInLauncher.launch();
		assertNotNull(launcher.instance("anvillib_rendering"));
		assertNotNull(launcher.instance("anvillib_renderer"));
		BlockState water = new LiquidBlock(new Fluid()).defaultBlockState();
		ProjectionScene scene = stones(1)
			.setBlock(new BlockPos(2, 0, 0), Blocks.AIR.defaultBlockState())
			.setBlock(new BlockPos(4, 0, 0), water)
			.setBlock(new BlockPos(4, 1, 0), water);
		ProjectionRenderer renderer = new ProjectionRenderer();
		// The alpha must lie in 0 to 255, so 256 and -1 are rejected.
		assertThrows(IllegalArgumentException.class, () -> renderer.rebuild(scene, 256));
		assertThrows(IllegalArgumentException.class, () -> renderer.rebuild(scene, -1));
		renderer.rebuild(scene, 77);
		assertTrue(renderer.isValid());

		renderer.render(POSE, PROJECTION, MultiBufferSource.immediate(new ByteBufferBuilder(256)));
		Draw colour = draws(ProjectionRenderTypes.BLOCK_GHOST).getFirst();
		// 24 vertices of the stone cube, none for air, 24 of each water box moved to its cell: the lower one
		// reaches the water above it in the scene (seen through the shifted view), the upper one is half high.
		assertEquals(72, colour.vertexCount());
		// x 0 and 1 come from the stone at x 0, and x 4 and 5 come from the water column at x 4;
		// the air cell at x 2 adds no vertices.
		assertEquals(new TreeSet<>(List.of(0f, 1f, 4f, 5f)), xs(colour));
		// The y set is the union of 0 to 1, from the stone and the lower water box, and 1 to 1.5,
		// from the upper box placed at y 1.
		assertEquals(new TreeSet<>(List.of(0f, 1f, 1.5f)), coordinates(colour, 1));
		for (int i = 0; i < 72; i++) {
			// Every vertex carries the rebuild alpha of 77 in its top byte.
			assertEquals(77, colour(colour, i) >>> 24);
		}

		// Reloading resources invalidates the mesh until rebuild runs again, and close leaves it
		// invalid.
		Minecraft.getInstance().reloadResourcePacks();
		assertFalse(renderer.isValid());
		renderer.rebuild(scene, 77);
		assertTrue(renderer.isValid());
		renderer.close();
		assertFalse(renderer.isValid());
	}

	@Test
	void prepareSortsMissingWrongStateAndWrongBlockCells() {
		Block chest = new Block();
		BlockState otherChest = new BlockState(chest);
		ProjectionScene scene = stones(1)
			.setBlock(new BlockPos(2, 0, 0), Blocks.AIR.defaultBlockState())
			.setBlock(new BlockPos(4, 0, 0), chest.defaultBlockState())
			.setBlock(new BlockPos(6, 0, 0), chest.defaultBlockState())
			.setBlock(new BlockPos(8, 0, 0), STONE.defaultBlockState())
			.setBlockEntity(new BlockEntity(new BlockPos(4, 0, 0), chest.defaultBlockState()))
			.setBlockEntity(new BlockEntity(new BlockPos(6, 0, 0), chest.defaultBlockState()));
		// The scene holds stone at 0, air at 2, chests with block entities at 4 and 6, and stone
		// at 8. At origin + x, the level holds stone at 0, nothing at 4, a different chest state
		// at 6 and dirt at 8.
		BlockPos origin = new BlockPos(10, 64, 10);
		ClientLevel level = level();
		level.setBlock(origin, STONE.defaultBlockState(), 3);
		level.setBlock(origin.offset(6, 0, 0), otherChest, 3);
		level.setBlock(origin.offset(8, 0, 0), DIRT.defaultBlockState(), 3);
		ProjectionRenderer renderer = new ProjectionRenderer();
		renderer.rebuild(scene, 128);

		ProjectionRenderer.renderAll(List.of(prepare(renderer, level, origin)));

		// Only the missing cell after the air cell is ghosted, with its block entity.
		Draw ghost = draws(DEPTH).getFirst();
		assertEquals(24, ghost.vertexCount());
		assertEquals(new TreeSet<>(List.of(4f, 5f)), xs(ghost));
		Draw blockEntity = draws(ProjectionRenderTypes.ghost(RenderType.entitySolid(), true)).getFirst();
		assertEquals(24, blockEntity.vertexCount());
		assertTrue(xs(blockEntity).first() > 4 && xs(blockEntity).last() < 5);
		// Six quads around the wrong-state cell, then six around the wrong-block cell.
		Draw outlines = draws(ProjectionRenderTypes.OVERLAY).getFirst();
		assertEquals(48, outlines.vertexCount());
		// The outline boxes extend 0.05 past each cell, so the cells at 6 and 8 give an outer
		// extent of 5.95 to 9.05.
		assertEquals(5.95f, xs(outlines).first(), 1e-4);
		assertEquals(9.05f, xs(outlines).last(), 1e-4);
		for (int i = 0; i < 48; i++) {
			// Each kind of mismatch has its own colour, so the colour switches exactly at vertex
			// 24.
			assertEquals(i < 24 ? 0x70FFCC00 : 0x70FF3333, colour(outlines, i));
		}
		renderer.close();
	}

	@Test
	void renderAllDrawsDepthThenColourThenOutlinesForEveryProjection() {
		ProjectionRenderer renderer = new ProjectionRenderer();
		renderer.rebuild(stones(2), 100);
		ClientLevel level = level();
		BlockPos wrong = new BlockPos(100, 0, 0);
		level.setBlock(wrong, DIRT.defaultBlockState(), 3);

		ProjectionRenderer.renderAll(List.of(
			prepare(renderer, level, BlockPos.ZERO),
			prepare(renderer, level, wrong)
		));

		List<RenderType> types = RenderSystem.draws().stream().map(Draw::type).toList();
		RenderType colour = ProjectionRenderTypes.BLOCK_GHOST;
		// All depth passes come first, one per projection, then the colour passes in the same
		// order, then a single outline draw that covers both projections; only the depth draws
		// have colour writes turned off.
		assertEquals(List.of(DEPTH, DEPTH, colour, colour, ProjectionRenderTypes.OVERLAY), types);
		// 48 is for the two stone cubes missing around the origin. At 100 the dirt turns the first
		// cell into 24 outline vertices, and the cell at 102 is missing, which gives a 24-vertex
		// ghost.
		assertEquals(List.of(48, 24, 48, 24, 24), RenderSystem.draws().stream().map(Draw::vertexCount).toList());
		assertEquals(List.of(false, false, true, true, true), RenderSystem.draws().stream().map(Draw::colorWrite).toList());
		renderer.close();
	}

	@Test
	void zeroOpacitySkipsTheGhostsButNotTheOutlines() {
		ProjectionRenderer renderer = new ProjectionRenderer();
		// Opacity 0 drops both ghost passes, leaving only the outline for the dirt at the origin
		// and nothing for the missing cell at x 2.
		renderer.rebuild(stones(2), 0);
		ClientLevel level = level();
		level.setBlock(BlockPos.ZERO, DIRT.defaultBlockState(), 3);

		ProjectionRenderer.renderAll(List.of(prepare(renderer, level, BlockPos.ZERO)));

		assertEquals(List.of(ProjectionRenderTypes.OVERLAY), RenderSystem.draws().stream().map(Draw::type).toList());
		renderer.close();
	}

	@Test
	void theGhostMeshIsUploadedAgainOnlyWhenTheMissingCellsChange() {
		ProjectionRenderer renderer = new ProjectionRenderer();
		renderer.rebuild(stones(2), 100);
		ClientLevel level = level();

		// The first two frames have the same missing cells, so only the first one uploads the
		// 48-vertex mesh. Placing stone at the origin leaves one cell missing and forces a
		// 24-vertex upload.
		ProjectionRenderer.renderAll(List.of(prepare(renderer, level, BlockPos.ZERO)));
		ProjectionRenderer.renderAll(List.of(prepare(renderer, level, BlockPos.ZERO)));
		level.setBlock(BlockPos.ZERO, STONE.defaultBlockState(), 3);
		ProjectionRenderer.renderAll(List.of(prepare(renderer, level, BlockPos.ZERO)));

		List<Integer> uploads = RenderSystem.uploads().stream()
			.filter(state -> state.format() == DefaultVertexFormat.BLOCK)
			.map(state -> state.vertexCount())
			.toList();
		assertEquals(List.of(48, 24), uploads);
		// Each of the three frames still issues two draws, one for depth and one for colour.
		assertEquals(6, RenderSystem.draws().size());
		renderer.close();
	}
}
