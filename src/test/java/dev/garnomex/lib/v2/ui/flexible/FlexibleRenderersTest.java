/*
 * Checks the flexible UI renderers by drawing into GuiGraphics images and reading the pixels back.
 * ButtonRenderer and FlyoutRenderer are set up with theme, style and variant setters, opened into
 * a scope that collects graphics, position, font, text and size, and then rendered; render reports
 * all missing arguments in one message. The variant follows the button type and the mouse state,
 * each combination gets its own sprite, and flexSize derives the size from sprite padding, user
 * padding and text. Some tests save PNGs under target.
 */
package dev.garnomex.lib.v2.ui.flexible;

import static dev.garnomex.lib.v2.ui.flexible.SpriteVariant.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.garnomex.lib.v2.ui.AnvilLibUi;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.UnaryOperator;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.StandInLauncher;

import org.joml.Vector2i;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class FlexibleRenderersTest {
    private static final Font FONT = Minecraft.getInstance().font;

    private static int spriteColor(String path) {
        // The top-left pixel of a sprite texture serves as that sprite's reference colour when
        // checking which sprite was drawn.
        return GuiGraphics.texture(AnvilLibUi.of("textures/gui/sprites/flex_button/" + path + ".png")).orElseThrow().getRGB(0, 0);
    }

    private static void save(GuiGraphics g, String name) throws IOException {
        new File("target").mkdirs();
        ImageIO.write(g.image(), "png", new File("target/" + name + ".png"));
    }

    /** The bounds x1, y1, x2, y2 of what was painted outside the rectangle, or null. */
    private static int[] paintedOutside(BufferedImage image, int x, int y, int w, int h) {
        int[] box = null;
        for (int i = 0; i < image.getWidth(); i++) {
            for (int j = 0; j < image.getHeight(); j++) {
                // Transparent pixels and pixels inside the rectangle are skipped, and the box
                // grows to cover every other pixel, so null means nothing was painted outside the
                // rectangle.
                if (image.getRGB(i, j) >>> 24 == 0 || i >= x && i < x + w && j >= y && j < y + h) continue;
                box = box == null ? new int[] {i, j, i, j}
                    : new int[] {Math.min(box[0], i), Math.min(box[1], j), Math.max(box[2], i), Math.max(box[3], j)};
            }
        }
        return box;
    }

    @Test
    void modLoadsAndNamesItsIds() {
        assertInstanceOf(AnvilLibUi.class, StandInLauncher.launch().instance(AnvilLibUi.MOD_ID));
        assertEquals("anvillib_ui:x", AnvilLibUi.of("x").toString());
    }

    @Test
    void buttonDrawsItsSpriteAndTextInsideThePadding() throws IOException {
        GuiGraphics g = new GuiGraphics(60, 40);
        new ButtonRenderer().open().graphics(g).pos(10, 10).font(FONT).literal("OK").flexSize(4).render();
        save(g, "ui-button");
        // 2+1+4+12+4+1+2 wide, 2+1+4+9+4+1+2 high.
        assertNull(paintedOutside(g.image(), 10, 10, 26, 23));
        // 11, 11 lies one pixel inside the button, so it must show the default non_shaded sprite.
        assertEquals(spriteColor("non_shaded"), g.image().getRGB(11, 11));
        boolean text = false;
        // The text starts at 10 + 2 + 1 + 4 = 17 on both axes, so at least one white pixel must
        // fall inside the 12x9 text area.
        for (int i = 17; i < 29; i++) for (int j = 17; j < 26; j++) text |= g.image().getRGB(i, j) == 0xFFFFFFFF;
        assertTrue(text);
    }

    @Test
    void settersPickTheirSprites() throws IOException {
        // Each key is the sprite path that its chain of setters must select.
        Map<String, UnaryOperator<Renderer<ButtonRenderer.Scope>>> cases = Map.of(
            "dark_flat_shaded_1px", r -> r.dark().flat().shaded1px(),
            "shaded_2px_highlighted", r -> r.shaded2px().highlighted(),
            "flat_non_shaded_pressed", r -> r.flat().pressed(),
            "dark_shaded_2px_highlighted_pressed", r -> r.dark().shaded2px().highlightedPressed(),
            "shaded_1px_highlighted_pressing", r -> r.shaded1px().highlightedPressing());
        for (var c : cases.entrySet()) {
            GuiGraphics g = new GuiGraphics(40, 30);
            c.getValue().apply(new ButtonRenderer()).open().graphics(g).pos(2, 2).font(FONT).literal("OK").flexSize(2).render();
            if (c.getKey().equals("dark_flat_shaded_1px")) save(g, "ui-dark-flat-shaded-button");
            assertEquals(spriteColor(c.getKey()), g.image().getRGB(3, 3), c.getKey());
        }
    }

    @Test
    void mouseDrivesTheVariant() {
        var mouse = Minecraft.getInstance().mouseHandler;
        var renderer = new ButtonRenderer();
        // With basedOnMouse, a MOMENTARY button takes its variant from the scope's mouse position
        // and from the state of the left mouse button.
        renderer.buttonType(ButtonType.MOMENTARY).basedOnMouse();
        var scope = renderer.open();
        scope.pos(0, 0).font(FONT).literal("OK").flexSize(4).mousePos(5, 5);
        try {
            assertEquals(HIGHLIGHTED, renderer.variantOf(scope));
            // onPress at 5, 5 starts the press inside the button, and with the left button held
            // the variant becomes highlighted-pressing.
            renderer.onPress(5, 5);
            mouse.onButton(GLFW.GLFW_MOUSE_BUTTON_LEFT, true);
            GuiGraphics g = new GuiGraphics(40, 30);
            scope.graphics(g).render();
            assertEquals(spriteColor("non_shaded_highlighted_pressing"), g.image().getRGB(1, 1));
            // While the button is held, dragging out to 100, 5 shows NORMAL, and moving back in
            // restores HIGHLIGHTED_PRESSING.
            scope.mousePos(100, 5);
            assertEquals(NORMAL, renderer.variantOf(scope));
            scope.mousePos(5, 5);
            assertEquals(HIGHLIGHTED_PRESSING, renderer.variantOf(scope));
            mouse.onButton(GLFW.GLFW_MOUSE_BUTTON_LEFT, false);
            renderer.onRelease();
            assertEquals(HIGHLIGHTED, renderer.variantOf(scope));
            renderer.onPress(5, 5);
            // A press with the middle button does not count, so the variant stays HIGHLIGHTED.
            mouse.onButton(GLFW.GLFW_MOUSE_BUTTON_MIDDLE, true);
            assertEquals(HIGHLIGHTED, renderer.variantOf(scope));
        } finally {
            // The button state lives in Minecraft's shared mouse handler, so both buttons are
            // released even when an assertion fails.
            mouse.onButton(GLFW.GLFW_MOUSE_BUTTON_LEFT, false);
            mouse.onButton(GLFW.GLFW_MOUSE_BUTTON_MIDDLE, false);
        }
        var noMouse = renderer.open();
        noMouse.pos(0, 0).size(10, 10);
        // A scope without mousePos cannot resolve a mouse-based variant, so variantOf throws.
        assertThrows(IllegalStateException.class, () -> renderer.variantOf(noMouse));
    }

    @Test
    void alphaTintsSpriteAndText() {
        GuiGraphics g = new GuiGraphics(40, 30);
        new ButtonRenderer().alpha(0.5f).open().graphics(g).pos(0, 0).font(FONT).literal("OK").flexSize(4).render();
        // Alpha 0.5 gives the sprite an alpha byte of 128.
        assertEquals(128, g.image().getRGB(1, 1) >>> 24);
        int textAlpha = 0;
        for (int i = 7; i < 19; i++) for (int j = 7; j < 16; j++) textAlpha = Math.max(textAlpha, g.image().getRGB(i, j) >>> 24);
        // The text is tinted as well: its most opaque pixel lies strictly between 128 and 255.
        assertTrue(textAlpha > 128 && textAlpha < 255, "text alpha " + textAlpha);
        // After rendering, the shader colour is back at full alpha, so later draws are not tinted.
        assertEquals(1f, RenderSystem.getShaderColor()[3]);
        GuiGraphics clear = new GuiGraphics(40, 30);
        new ButtonRenderer().alpha(0).open().graphics(clear).pos(0, 0).font(FONT).literal("OK").flexSize(4).render();
        // With alpha 0 nothing is painted, and a zero-size rectangle excludes no pixel.
        assertNull(paintedOutside(clear.image(), 0, 0, 0, 0));
    }

    @Test
    void missingArgumentsAreNamedTogether() {
        var none = assertThrows(IllegalStateException.class, () -> new ButtonRenderer().open().render());
        // Every missing argument is listed, in a fixed order, instead of only the first one.
        assertEquals("Some arguments are missing or invalid: graphics, pos, size", none.getMessage());
        var noText = assertThrows(IllegalStateException.class,
            () -> new ButtonRenderer().open().graphics(new GuiGraphics(4, 4)).pos(0, 0).flexSize(4).render());
        assertEquals("Some arguments are missing or invalid: font, text", noText.getMessage());
        var flyout = new FlyoutRenderer();
        var noPercent = assertThrows(IllegalStateException.class,
            () -> flyout.open().pointerDirection(PointerDirection.UP).graphics(new GuiGraphics(4, 4)).pos(0, 0).size(4, 4).render());
        assertEquals("Some arguments are missing or invalid: pointerPercent", noPercent.getMessage());
        var noDirection = assertThrows(IllegalStateException.class, () -> flyout.open().pointerPercent(0.5f).render());
        assertEquals("Some arguments are missing or invalid: graphics, pos, size, pointerDirection", noDirection.getMessage());
    }

    /** Draws a 26x23 flyout at 20, 30 and gives what was painted outside the button. */
    private static int[] pointer(UnaryOperator<Renderer<ButtonRenderer.Scope>> setup, PointerDirection direction, float percent, String png) throws IOException {
        GuiGraphics g = new GuiGraphics(70, 70);
        var renderer = new FlyoutRenderer();
        setup.apply(renderer);
        renderer.open().pointer(direction, percent).graphics(g).pos(20, 30).font(FONT).literal("OK").flexSize(4).render();
        if (png != null) save(g, png);
        // The pixel just inside the button corner must show the theme's plain sprite:
        // dark_flat_non_shaded for DARK, non_shaded otherwise.
        assertEquals(spriteColor(renderer.getTheme() == SpriteTheme.DARK ? "dark_flat_non_shaded" : "non_shaded"), g.image().getRGB(21, 31));
        return paintedOutside(g.image(), 20, 30, 26, 23);
    }

    @Test
    void flyoutDrawsItsPointerOnEachSide() throws IOException {
        // Pointers are 6x3 (up, down) and 3x6 (left, right), overlapping the button by one pixel.
        assertArrayEquals(new int[] {30, 28, 35, 29}, pointer(r -> r, PointerDirection.UP, 0.5f, "ui-flyout-up"));
        assertArrayEquals(new int[] {30, 53, 35, 54}, pointer(r -> r, PointerDirection.DOWN, 0.5f, null));
        assertArrayEquals(new int[] {18, 39, 19, 44}, pointer(r -> r, PointerDirection.LEFT, 0.5f, null));
        assertArrayEquals(new int[] {46, 39, 47, 44}, pointer(r -> r.dark().flat(), PointerDirection.RIGHT, 0.5f, "ui-flyout-dark-right"));
    }

    @Test
    void pointerKeepsItsMarginAtBothEndsOfAnEdge() throws IOException {
        // At 0 and 1 the pointer stops 2 px in from each end of the edge: x 22 to 27 and x 38 to
        // 43 on the top edge, y 32 to 37 and y 45 to 50 on the left edge.
        assertArrayEquals(new int[] {22, 28, 27, 29}, pointer(r -> r, PointerDirection.UP, 0f, null));
        assertArrayEquals(new int[] {38, 28, 43, 29}, pointer(r -> r, PointerDirection.UP, 1f, null));
        assertArrayEquals(new int[] {18, 32, 19, 37}, pointer(r -> r, PointerDirection.LEFT, 0f, null));
        assertArrayEquals(new int[] {18, 45, 19, 50}, pointer(r -> r, PointerDirection.LEFT, 1f, null));
    }

    @Test
    void missingPointerTextureDrawsNoPointer() throws IOException {
        Thread thread = Thread.currentThread();
        ClassLoader assets = thread.getContextClassLoader();
        // The context class loader hides every resource whose path contains /pointer/, so the
        // pointer texture cannot be found and nothing may be painted outside the button.
        thread.setContextClassLoader(new URLClassLoader(new URL[0], assets) {
            @Override
            public URL getResource(String name) {
                return name.contains("/pointer/") ? null : super.getResource(name);
            }
        });
        try {
            assertNull(pointer(r -> r.dark().flat(), PointerDirection.DOWN, 0.5f, null));
        } finally {
            // The previous loader is put back even if the assertion fails.
            thread.setContextClassLoader(assets);
        }
    }

    @Test
    void buttonTypesPickTheirVariants() {
        // selected, hovering, allowedPressed, pressStartedInside: idle, hover, pressing, dragged out, started outside
        var inputs = List.of(new ButtonInput(false, false, false, false), new ButtonInput(false, true, false, false),
            new ButtonInput(false, true, true, true), new ButtonInput(true, false, true, true), new ButtonInput(true, true, true, false));
        var types = Map.of(
            ButtonType.CLICK, List.of(NORMAL, HIGHLIGHTED, HIGHLIGHTED, NORMAL, HIGHLIGHTED),
            ButtonType.MOMENTARY, List.of(NORMAL, HIGHLIGHTED, HIGHLIGHTED_PRESSING, NORMAL, HIGHLIGHTED),
            ButtonType.TOGGLE, List.of(NORMAL, HIGHLIGHTED, HIGHLIGHTED_PRESSING, PRESSED, HIGHLIGHTED_PRESSED),
            ButtonType.DISPLAY, List.of(NORMAL, NORMAL, NORMAL, NORMAL, NORMAL));
        // Each button type maps the five inputs to its own variants. DISPLAY ignores the input,
        // and only TOGGLE shows the pressed variants when selected.
        types.forEach((type, expected) -> assertEquals(expected, inputs.stream().map(type::variant).toList(), type.name()));
    }

    @Test
    void everyCombinationHasItsOwnSprite() {
        Set<ResourceLocation> sprites = new HashSet<>();
        for (var theme : SpriteTheme.values()) for (var style : SpriteStyle.values())
            for (var type : SpriteType.values()) for (var variant : SpriteVariant.values()) {
                sprites.add(FlexibleSprites.pickSprite(theme, style, type, variant).sprite());
            }
        // Collected into a set, the count reaches 2 * 2 * 3 * 5 = 60 only if no two combinations
        // share a sprite.
        assertEquals(2 * 2 * 3 * 5, sprites.size());
    }

    @Test
    void flexSizeAddsSpritePaddingUserPaddingAndText() {
        var scope = new ButtonRenderer().open();
        scope.font(FONT).literal("abc").flexSize(1, 2, 3, 4);
        // flexSize(1, 2, 3, 4) sets left, top, right and bottom padding. The width is 2 + 1 of
        // sprite padding, 1 left, 18 for "abc", 3 right, then 1 + 2; the height uses 2 top, 9 for
        // the text and 4 bottom in the same way.
        assertEquals(new Vector2i(2 + 1 + 1 + 18 + 3 + 1 + 2, 2 + 1 + 2 + 9 + 4 + 1 + 2), scope.resolveSize());
        var pressing = new ButtonRenderer().shaded2px().highlightedPressing().open();
        pressing.font(FONT).literal("abc").flexSize(1, 2, 3, 4);
        // The shaded 2px pressing sprite raises the top sprite padding from 2 to 4, and every
        // other term stays the same.
        assertEquals(4 + 1 + 2 + 9 + 4 + 1 + 2, pressing.resolveSize().y);
    }
}
