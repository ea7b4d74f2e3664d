/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Draws built vertices at once. No GPU here: each quad of position, texture and colour vertices is painted onto
 * the GUI surface being drawn, as the shader texture (unit 0) over the quad's bounds, tinted by its vertex colour.
 */
public final class BufferUploader {
    private BufferUploader() {}

    public static void drawWithShader(MeshData mesh) {
        try (mesh) {
            VertexFormat format = mesh.drawState().format();
            ByteBuffer data = mesh.vertexBuffer();
            int size = format.getVertexSize();
            int pos = format.getOffset(VertexFormatElement.POSITION);
            int uv = format.getOffset(VertexFormatElement.UV0);
            int color = format.getOffset(VertexFormatElement.COLOR);
            for (int quad = 0; quad + 4 <= mesh.drawState().vertexCount(); quad += 4) {
                // The corners nearest the top left and the bottom right give the rectangle and its texture part.
                int first = quad * size;
                int last = first;
                for (int v = first; v < first + 4 * size; v += size) {
                    if (corner(data, v + pos) < corner(data, first + pos)) first = v;
                    if (corner(data, v + pos) > corner(data, last + pos)) last = v;
                }
                int argb = (data.get(first + color + 3) & 0xFF) << 24 | (data.get(first + color) & 0xFF) << 16
                    | (data.get(first + color + 1) & 0xFF) << 8 | data.get(first + color + 2) & 0xFF;
                GuiGraphics.current().blitQuad(RenderSystem.getShaderTexture(0),
                    data.getFloat(first + pos), data.getFloat(first + pos + 4), data.getFloat(last + pos), data.getFloat(last + pos + 4),
                    data.getFloat(first + uv), data.getFloat(first + uv + 4), data.getFloat(last + uv), data.getFloat(last + uv + 4), argb);
            }
        }
    }

    private static float corner(ByteBuffer data, int position) {
        return data.getFloat(position) + data.getFloat(position + 4);
    }
}
