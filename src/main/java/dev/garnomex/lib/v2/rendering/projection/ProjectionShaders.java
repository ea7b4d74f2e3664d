package dev.garnomex.lib.v2.rendering.projection;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import dev.garnomex.lib.v2.rendering.AnvilLibRendering;

import net.minecraft.client.renderer.ShaderInstance;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;

import org.jspecify.annotations.Nullable;

/**
 * Loads the projection's ghost shader whenever the client (re)loads its shaders, and counts the loads.
 */
@EventBusSubscriber(modid = AnvilLibRendering.MOD_ID, value = Dist.CLIENT)
public final class ProjectionShaders {
	private static volatile int generation;
	private static @Nullable ShaderInstance ghost;

	private ProjectionShaders() {
	}

	/**
	 * Bumped on each load, so anything built under an older generation can tell that it is stale.
	 */
	public static int generation() {
		return generation;
	}

	/**
	 * The ghost shader of the current generation, or null before the first load.
	 */
	static @Nullable ShaderInstance ghost() {
		return ghost;
	}

	@SubscribeEvent
	static void registerShaders(RegisterShadersEvent event) {
		event.registerShader(
			new ShaderInstance(AnvilLibRendering.MOD_ID + ":projection_ghost", DefaultVertexFormat.BLOCK),
			shader -> {
				ghost = shader;
				generation++;
			}
		);
	}
}
