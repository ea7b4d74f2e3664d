/*
 * Extends the button renderer with an optional pointer texture, drawn on one side of the button
 * after the body and text. A scope holds the direction and a 0..1 position along that side, and
 * the pointer is drawn only when both are set. Placement uses the texture size that
 * FlexibleSprites measures, and the texture is blitted as one tinted quad so it fades with the
 * same alpha as the button.
 */
package dev.garnomex.lib.v2.ui.flexible;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

public class FlyoutRenderer extends ButtonRenderer {
    /**
     * Grows a rectangle by POINTER_INSET on every side, matching the one-pixel border that
     * FlexibleSprites trims from the measured texture size.
     */
    public static PointerQuad pointerQuad(int x, int y, int width, int height) {
        return new PointerQuad(
                x - POINTER_INSET,
                y - POINTER_INSET,
                width + POINTER_INSET * 2,
                height + POINTER_INSET * 2
        );
    }

    public record PointerQuad(
            int x,
            int y,
            int width,
            int height
    ) {}

    /**
     * POINTER_INSET is how far the pointer overlaps the button edge and the texture border;
     * POINTER_MARGIN keeps the pointer that far from each end of the side.
     */
    private static final int POINTER_INSET = 1;
    private static final int POINTER_MARGIN = 2;

    /**
     * Draws one quad through the current pose with the given UVs and with the ARGB split into 0..1
     * floats as vertex color; flushing first keeps earlier batched GUI draws beneath it.
     */
    private static void blitTinted(
            GuiGraphics graphics,
            ResourceLocation texture,
            int x,
            int y,
            int width,
            int height,
            float u0,
            float u1,
            float v0,
            float v1,
            int argb
    ) {
        float a = ((argb >>> 24) & 0xFF) / 255f;
        float r = ((argb >>> 16) & 0xFF) / 255f;
        float g = ((argb >>> 8) & 0xFF) / 255f;
        float b = (argb & 0xFF) / 255f;
        graphics.flush();
        RenderSystem.setShaderTexture(0, texture);
        RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
        RenderSystem.enableBlend();
        Matrix4f pose = graphics.pose().last().pose();
        BufferBuilder buffer = Tesselator.getInstance().begin(
                VertexFormat.Mode.QUADS,
                DefaultVertexFormat.POSITION_TEX_COLOR
        );
        buffer.addVertex(pose, x, y, 0).setUv(u0, v0).setColor(r, g, b, a);
        buffer.addVertex(pose, x, y + height, 0).setUv(u0, v1).setColor(r, g, b, a);
        buffer.addVertex(pose, x + width, y + height, 0).setUv(u1, v1).setColor(r, g, b, a);
        buffer.addVertex(pose, x + width, y, 0).setUv(u1, v0).setColor(r, g, b, a);
        BufferUploader.drawWithShader(buffer.buildOrThrow());
    }

    @Override
    public Scope open() {
        return new Scope();
    }

    public class Scope extends ButtonRenderer.Scope {
        private @Nullable PointerDirection pointerDirection;
        /**
         * Boxed so that null marks an unset percent.
         */
        private @Nullable Float pointerPercent;

        public Scope pointer(PointerDirection direction, float percent) {
            this.pointerDirection = direction;
            this.pointerPercent = percent;
            return this;
        }

        public Scope pointerDirection(PointerDirection direction) {
            this.pointerDirection = direction;
            return this;
        }

        public Scope pointerPercent(float percent) {
            this.pointerPercent = percent;
            return this;
        }

        @Override
        protected void render(GuiGraphics graphics, int x, int y, int width, int height) {
            super.render(graphics, x, y, width, height);
            // Without both settings only the button is drawn.
            if (pointerDirection == null || pointerPercent == null) return;
            SpriteVariant variant = FlyoutRenderer.this.variant.apply(self());
            FlexibleSprites.PointerSprite sprite = FlexibleSprites.pickPointer(
                    theme,
                    style,
                    type,
                    variant,
                    pointerDirection
            );
            if (sprite == null) return;

            float percent = Mth.clamp(pointerPercent, 0f, 1f);
            int pointerWidth = sprite.width();
            int pointerHeight = sprite.height();

            int pointerX;
            int pointerY;
            if (pointerDirection == PointerDirection.UP || pointerDirection == PointerDirection.DOWN) {
                // Along the side, percent spans the free length between the margins; for width 40,
                // pointer width 8 and percent 0.5 the span is 40 - 8 - 4 = 28, so pointerX = x + 2
                // + 14.
                pointerX = x + POINTER_MARGIN + Math.round(percent * Math.max(
                        0,
                        width - pointerWidth - POINTER_MARGIN * 2
                ));
                // An up pointer sits above the top edge, overlapping it by POINTER_INSET and moved
                // further down by the sprite's up-inset; a down pointer starts inside the bottom
                // edge by pointerDownInset.
                pointerY = pointerDirection == PointerDirection.UP
                        ? y - pointerHeight + POINTER_INSET + sprite.pointerUpInset()
                        : y + height - pointerDownInset();
            } else {
                pointerY = y + POINTER_MARGIN + Math.round(percent * Math.max(
                        0,
                        height - pointerHeight - POINTER_MARGIN * 2
                ));
                // Left and right pointers sit outside the edge, overlapping it by POINTER_INSET.
                pointerX = pointerDirection == PointerDirection.LEFT
                        ? x - pointerWidth + POINTER_INSET
                        : x + width - POINTER_INSET;
            }

            blitPointer(graphics, sprite.texture(), pointerX, pointerY, pointerWidth, pointerHeight);
        }

        /**
         * The overlap with the bottom edge grows with shade depth: 1, 2 or 3 pixels for the three
         * types.
         */
        private int pointerDownInset() {
            return switch (getType()) {
                case NON_SHADED -> POINTER_INSET;
                case SHADED_1PX -> POINTER_INSET + 1;
                case SHADED_2PX -> POINTER_INSET + 2;
            };
        }

        private void blitPointer(
                GuiGraphics graphics,
                ResourceLocation texture,
                int x,
                int y,
                int width,
                int height
        ) {
            PointerQuad quad = pointerQuad(x, y, width, height);
            // The tint is white with the scope's alpha, so only opacity changes.
            blitTinted(
                    graphics,
                    texture,
                    quad.x(),
                    quad.y(),
                    quad.width(),
                    quad.height(),
                    0,
                    1,
                    0,
                    1,
                    color(alpha)
            );
        }

        @Override
        protected String validate(String missing) {
            // Reports the name of the pointer setting given without its partner, or an empty
            // string when both or neither are set.
            if (pointerDirection == null && pointerPercent != null) {
                return "pointerDirection";
            }
            if (pointerDirection != null && pointerPercent == null) {
                return "pointerPercent";
            }
            return "";
        }
    }
}
