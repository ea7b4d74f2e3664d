/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/** Vertices kept on the GPU. Here they are kept as a copy, and the upload and each draw are recorded. */
public class VertexBuffer implements AutoCloseable {
    private static @Nullable VertexBuffer bound;
    private @Nullable VertexFormat format;
    private int vertexCount;
    private ByteBuffer data = ByteBuffer.allocate(0);

    public VertexBuffer(Usage usage) {
    }

    public void bind() {
        bound = this;
    }

    public static void unbind() {
        bound = null;
    }

    /** Takes the mesh's vertices and closes it. */
    public void upload(MeshData mesh) {
        try (mesh) {
            format = mesh.drawState().format();
            vertexCount = mesh.drawState().vertexCount();
            ByteBuffer vertices = mesh.vertexBuffer();
            data = ByteBuffer.allocate(vertices.remaining()).put(vertices).flip();
            RenderSystem.recordUpload(mesh.drawState());
        }
    }

    public void drawWithShader(Matrix4f modelView, Matrix4f projection, @Nullable ShaderInstance shader) {
        if (bound != this || format == null) throw new IllegalStateException("Vertex buffer is not bound or has no data");
        RenderSystem.recordDraw(format, vertexCount, data);
    }

    @Override
    public void close() {
        data = ByteBuffer.allocate(0);
        format = null;
    }

    public enum Usage {
        DYNAMIC
    }
}
