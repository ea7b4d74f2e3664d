/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

/** A block's model: its quads and the render types they are drawn with. */
public class BakedModel {
    private final List<BakedQuad> quads;
    private final List<RenderType> renderTypes;

    public BakedModel(List<BakedQuad> quads, List<RenderType> renderTypes) {
        this.quads = quads;
        this.renderTypes = renderTypes;
    }

    public List<BakedQuad> getQuads() {
        return quads;
    }

    public List<RenderType> getRenderTypes(BlockState state, RandomSource random, ModelData data) {
        return renderTypes;
    }
}
