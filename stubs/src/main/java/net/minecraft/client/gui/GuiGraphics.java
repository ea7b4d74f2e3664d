/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * The GUI drawing surface. Here it paints for real into an image of the GUI-scaled screen: fills, text in
 * {@link Font}'s fixed glyph width, sprites (their texture when the assets hold one), through the pose and
 * the scissor clips, tinted by {@link RenderSystem#getShaderColor()}.
 */
public class GuiGraphics {
    private static final Map<ResourceLocation, Optional<BufferedImage>> TEXTURES = new HashMap<>();
    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);

    private final BufferedImage image;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private static GuiGraphics current;

    public GuiGraphics(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        current = this;
    }

    /** The surface made last, the one being drawn: where {@code BufferUploader} paints the quads drawn with a shader. */
    public static GuiGraphics current() {
        return current;
    }

    public BufferedImage image() {
        return image;
    }

    public PoseStack pose() {
        return pose;
    }

    /** Draws are painted at once, so there is nothing queued. */
    public void flush() {
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        Graphics2D g = begin();
        g.setColor(tint(argb));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        g.dispose();
    }

    /** Clips what follows to the rectangle, within any clip already in force. */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        Rectangle r = transform().createTransformedShape(new Rectangle(x1, y1, x2 - x1, y2 - y1)).getBounds();
        scissors.push(scissors.isEmpty() ? r : r.intersection(scissors.peek()));
    }

    public void disableScissor() {
        if (scissors.isEmpty()) throw new IllegalStateException("no scissor to disable");
        scissors.pop();
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color, true);
    }

    /** Draws each glyph in its own cell of the font's width; returns the x after the text. */
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        // Our rule: a colour with no alpha is taken as a plain RGB colour and drawn opaque.
        int argb = color >>> 24 == 0 ? color | 0xFF000000 : color;
        if (shadow) glyphs(text, x + 1, y + 1, argb & 0xFF000000);
        glyphs(text, x, y, argb);
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    /** Draws the sprite {@code assets/<ns>/textures/gui/sprites/<path>.png} stretched over the rectangle. */
    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        blit(sprite.withPath("textures/gui/sprites/" + sprite.getPath() + ".png"), x, y, width, height);
    }

    /** Draws the texture stretched over the rectangle, when the assets hold it. */
    public void blit(ResourceLocation texture, int x, int y, int width, int height) {
        Optional<BufferedImage> source = texture(texture);
        if (source.isEmpty() || width <= 0 || height <= 0) return;
        Graphics2D g = begin();
        g.drawImage(tinted(source.get(), RenderSystem.getShaderColor()), x, y, width, height, null);
        g.dispose();
    }

    /**
     * Paints the part u0..u1, v0..v1 of the texture over x1, y1 to x2, y2, given in the surface's pixels (already
     * through the pose), within the scissor clip, tinted by {@code argb} times the shader colour.
     */
    public void blitQuad(ResourceLocation texture, float x1, float y1, float x2, float y2, float u0, float v0, float u1, float v1, int argb) {
        Optional<BufferedImage> source = texture(texture);
        if (source.isEmpty()) return;
        float[] c = RenderSystem.getShaderColor();
        float[] tint = {c[0] * (argb >> 16 & 0xFF) / 255f, c[1] * (argb >> 8 & 0xFF) / 255f, c[2] * (argb & 0xFF) / 255f, c[3] * (argb >>> 24) / 255f};
        BufferedImage src = source.get();
        int w = src.getWidth();
        int h = src.getHeight();
        Graphics2D g = unposed();
        g.drawImage(tinted(src, tint), Math.round(x1), Math.round(y1), Math.round(x2), Math.round(y2),
            Math.round(u0 * w), Math.round(v0 * h), Math.round(u1 * w), Math.round(v1 * h), null);
        g.dispose();
    }

    private static BufferedImage tinted(BufferedImage src, float[] c) {
        BufferedImage tinted = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < src.getWidth(); i++) {
            for (int j = 0; j < src.getHeight(); j++) {
                int p = src.getRGB(i, j);
                tinted.setRGB(i, j, channel(p >>> 24, c[3]) << 24 | channel(p >> 16, c[0]) << 16 | channel(p >> 8, c[1]) << 8 | channel(p, c[2]));
            }
        }
        return tinted;
    }

    public static Optional<BufferedImage> texture(ResourceLocation texture) {
        return TEXTURES.computeIfAbsent(texture, t -> {
            try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream("assets/" + t.getNamespace() + "/" + t.getPath())) {
                return in == null ? Optional.empty() : Optional.ofNullable(ImageIO.read(in));
            } catch (IOException e) {
                return Optional.empty();
            }
        });
    }

    private void glyphs(String text, int x, int y, int argb) {
        Graphics2D g = begin();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(AWT_FONT);
        g.setColor(tint(argb));
        int[] cps = text.codePoints().toArray();
        for (int i = 0; i < cps.length; i++) {
            g.drawString(new String(cps, i, 1), x + i * Font.GLYPH_WIDTH, y + 8);
        }
        g.dispose();
    }

    private Graphics2D begin() {
        Graphics2D g = unposed();
        g.transform(transform());
        return g;
    }

    private Graphics2D unposed() {
        Graphics2D g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        if (!scissors.isEmpty()) g.setClip(scissors.peek());
        return g;
    }

    private AffineTransform transform() {
        Matrix4f m = pose.last().pose();
        return new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31());
    }

    private static Color tint(int argb) {
        float[] c = RenderSystem.getShaderColor();
        return new Color(channel(argb >> 16, c[0]), channel(argb >> 8, c[1]), channel(argb, c[2]), channel(argb >>> 24, c[3]));
    }

    private static int channel(int value, float factor) {
        return Math.round((value & 0xFF) * factor);
    }
}
