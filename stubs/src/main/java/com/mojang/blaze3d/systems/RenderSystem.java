/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/**
 * The render state the project sets: the shader colour that tints what is drawn next, the shader and its
 * textures, blending, the model-view matrix; and the render thread, the one thread allowed to draw.
 */
public final class RenderSystem {
    private static final float[] shaderColor = {1, 1, 1, 1};
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];
    private static final Matrix4f modelViewMatrix = new Matrix4f();
    private static @Nullable ShaderInstance shader;
    private static boolean blend;
    private static @Nullable Thread renderThread;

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
            throw new IllegalStateException("Rendersystem called from wrong thread");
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
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static boolean isBlendEnabled() {
        return blend;
    }

    public static Matrix4f getModelViewMatrix() {
        return modelViewMatrix;
    }
}
