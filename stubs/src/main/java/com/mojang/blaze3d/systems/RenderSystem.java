/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package com.mojang.blaze3d.systems;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/**
 * The render state the project sets: the shader colour that tints what is drawn next, the shader and its
 * textures, blending, the write masks, the model-view matrix; and the render thread, the one thread allowed to
 * draw. There is no GPU: each upload and each draw is recorded instead, with the render type set up for it.
 */
public final class RenderSystem {
    private static final float[] shaderColor = {1, 1, 1, 1};
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];
    private static final Matrix4f modelViewMatrix = new Matrix4f();
    private static @Nullable ShaderInstance shader;
    private static @Nullable Thread renderThread;
    private static @Nullable RenderType renderType;
    private static boolean colorWrite = true;
    private static final List<MeshData.DrawState> uploads = new ArrayList<>();
    private static final List<Draw> draws = new ArrayList<>();

    /** One recorded draw: the render type and colour mask in force, and a copy of the vertices drawn. */
    public record Draw(@Nullable RenderType type, boolean colorWrite, VertexFormat format, int vertexCount, ByteBuffer vertices) {
    }

    private RenderSystem() {}

    /** The client calls this on its start; that thread is the render thread from then on. */
    public static void initRenderThread() {
        renderThread = Thread.currentThread();
    }

    public static boolean isOnRenderThread() {
        return Thread.currentThread() == renderThread;
    }

    public static void assertOnRenderThread() {
        if (!isOnRenderThread()) {
            throw new IllegalStateException("not on the render thread");
        }
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    public static float[] getShaderColor() {
        return shaderColor;
    }

    public static void setShader(Supplier<@Nullable ShaderInstance> supplier) {
        shader = supplier.get();
    }

    public static @Nullable ShaderInstance getShader() {
        return shader;
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        shaderTextures[unit] = texture;
    }

    public static @Nullable ResourceLocation getShaderTexture(int unit) {
        return shaderTextures[unit];
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static Matrix4f getModelViewMatrix() {
        return modelViewMatrix;
    }

    public static void colorMask(boolean red, boolean green, boolean blue, boolean alpha) {
        colorWrite = red || green || blue || alpha;
    }

    public static void depthMask(boolean write) {
    }

    /** Render types call this as they set up and clear their state. */
    public static void setRenderType(@Nullable RenderType type) {
        renderType = type;
    }

    public static void recordUpload(MeshData.DrawState state) {
        uploads.add(state);
    }

    public static void recordDraw(VertexFormat format, int vertexCount, ByteBuffer vertices) {
        ByteBuffer copy = ByteBuffer.allocate(vertices.remaining()).order(ByteOrder.nativeOrder());
        copy.put(vertices.duplicate()).flip();
        draws.add(new Draw(renderType, colorWrite, format, vertexCount, copy));
    }

    /** What was uploaded so far, in order (clear it to start a new record). */
    public static List<MeshData.DrawState> uploads() {
        return uploads;
    }

    /** What was drawn so far, in order (clear it to start a new record). */
    public static List<Draw> draws() {
        return draws;
    }
}
