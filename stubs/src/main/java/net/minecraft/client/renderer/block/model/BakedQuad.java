/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.renderer.block.model;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

/** One face of a model: four corners (x, y, z each) and its normal. */
public record BakedQuad(float[] corners, float normalX, float normalY, float normalZ) {
    private static final int[][] FACES = {
        {0, 1, 2, 3, 0, -1, 0}, {7, 6, 5, 4, 0, 1, 0}, {4, 5, 1, 0, 0, 0, -1},
        {3, 2, 6, 7, 0, 0, 1}, {0, 3, 7, 4, -1, 0, 0}, {5, 6, 2, 1, 1, 0, 0}
    };

    /** The six faces of a box. */
    public static List<BakedQuad> box(float x0, float y0, float z0, float x1, float y1, float z1) {
        float[][] c = {
            {x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}, {x0, y0, z1},
            {x0, y1, z0}, {x1, y1, z0}, {x1, y1, z1}, {x0, y1, z1}
        };
        List<BakedQuad> quads = new ArrayList<>();
        for (int[] face : FACES) {
            float[] corners = new float[12];
            for (int i = 0; i < 4; i++) System.arraycopy(c[face[i]], 0, corners, i * 3, 3);
            quads.add(new BakedQuad(corners, face[4], face[5], face[6]));
        }
        return quads;
    }

    /** Emits the four vertices, placed by the pose. */
    public void put(PoseStack.Pose pose, VertexConsumer out, int argb, int light, int overlay) {
        for (int i = 0; i < 4; i++) {
            out.addVertex(pose, corners[i * 3], corners[i * 3 + 1], corners[i * 3 + 2])
                .setColor(argb)
                .setUv(i == 1 || i == 2 ? 1 : 0, i >= 2 ? 1 : 0)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(pose, normalX, normalY, normalZ);
        }
    }
}
