/*
 * Draws a button as a sprite that FlexibleSprites picks by theme, style, type and this scope's
 * computed variant, then draws its text inset by that sprite's padding. Translucency comes from
 * scaling the shader color's alpha around the sprite blit and from the alpha byte of the text
 * color. FlyoutRenderer reuses the static color helpers.
 */
package dev.garnomex.lib.v2.ui.flexible;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.Mth;

import org.jspecify.annotations.Nullable;

public class ButtonRenderer extends Renderer<ButtonRenderer.Scope> {
    /**
     * Uses the style's color with alpha forced to opaque, or opaque white when the style sets no
     * color.
     */
    public static int textColor(Component text) {
        return Optional.ofNullable(text.getStyle().getColor())
                .map(TextColor::getValue)
                .map(value -> value | 0xFF000000)
                .orElse(0xFFFFFFFF);
    }

    /**
     * Keeps the RGB of the text color and swaps in the alpha byte from color(alpha).
     */
    public static int textColor(Component text, float alpha) {
        int rgb = textColor(text) & 0x00FFFFFF;
        int a = color(alpha) & 0xFF000000;
        return a | rgb;
    }

    /**
     * Opaque-white RGB with alpha clamped to 0..1 and scaled to a byte; for example 0.5 gives
     * (int) 127.5 = 127, so 0x7FFFFFFF.
     */
    public static int color(float alpha) {
        int a = (int) (Mth.clamp(alpha, 0, 1) * 0xFF) << 24;
        return a | 0x00FFFFFF;
    }

    /**
     * Returns null when nothing needs changing; otherwise flushes already queued draws so they
     * keep the old color, scales the shader alpha, and returns the prior color for resetAlpha.
     */
    public static float @Nullable [] applyAlpha(GuiGraphics graphics, float alpha) {
        if (alpha >= 1) return null;
        float[] previous = RenderSystem.getShaderColor().clone();
        graphics.flush();
        RenderSystem.setShaderColor(
                previous[0],
                previous[1],
                previous[2],
                previous[3] * Mth.clamp(alpha, 0, 1)
        );
        return previous;
    }

    /**
     * Flushes first so draws made under the reduced alpha are emitted before the color is
     * restored; null means applyAlpha changed nothing.
     */
    public static void resetAlpha(GuiGraphics graphics, float @Nullable [] previous) {
        if (previous == null) return;
        graphics.flush();
        RenderSystem.setShaderColor(previous[0], previous[1], previous[2], previous[3]);
    }

    @Override
    public Scope open() {
        return new Scope();
    }

    public class Scope extends Renderer<Scope>.Scope {
        @Override
        protected Scope self() {
            return this;
        }

        @Override
        protected void render(GuiGraphics graphics, int x, int y, int width, int height) {
            FlexibleSprites.SpriteInfo sprite = FlexibleSprites.pickSprite(
                    theme,
                    style,
                    type,
                    variant.apply(self())
            );
            float[] previousColor = applyAlpha(graphics, alpha);
            // The finally restores the shader color even if the blit throws, so later GUI draws
            // are not left translucent.
            try {
                graphics.blitSprite(sprite.sprite(), x, y, width, height);
            } finally {
                resetAlpha(graphics, previousColor);
            }
            // The host draws a text color with an alpha byte below 4 as opaque, so text that faint
            // is left out.
            if (font == null || text == null || (textColor(text, alpha) & 0xFC000000) == 0) return;
            // Text starts one pixel inside the sprite's left and top padding, then shifts by the
            // optional offset.
            int textX = x + sprite.leftPadding() + 1;
            int textY = y + sprite.topPadding() + 1;
            if (textOffset != null) {
                textX += textOffset.x;
                textY += textOffset.y;
            }
            graphics.drawString(font, text, textX, textY, textColor(text, alpha));
        }

        @Override
        protected String validate(String missing) {
            return "";
        }
    }
}
