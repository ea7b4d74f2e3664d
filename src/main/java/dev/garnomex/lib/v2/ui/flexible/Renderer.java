/*
 * Builds sprite-backed widgets from a two-level fluent API. A Renderer holds the sprite look
 * (theme, style, type), the opacity and a function that picks the sprite variant. open() returns a
 * Scope, which collects the inputs for one draw and checks them in render() before handing the
 * resolved box to the subclass. The variant can be fixed, or computed from the mouse with
 * basedOnMouse. In that mode, onPress should be called when a press begins and onRelease when it
 * ends, so the renderer knows where the press started.
 */
package dev.garnomex.lib.v2.ui.flexible;

import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.function.BooleanSupplier;
import java.util.function.Function;

import lombok.Getter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.joml.Vector2f;
import org.joml.Vector2i;
import org.jspecify.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * T is the concrete scope type, so variant and size functions receive the subclass scope returned
 * by open().
 */
public abstract class Renderer<T extends Renderer.Scope> {
    @Getter
    protected SpriteTheme theme = SpriteTheme.LIGHT;
    @Getter
    protected SpriteStyle style = SpriteStyle.THREE_D;
    @Getter
    protected SpriteType type = SpriteType.NON_SHADED;
    /**
     * The variant presets below each replace this function with a constant, and basedOnMouse
     * replaces it with a mouse-driven one, so the last of these calls wins.
     */
    protected Function<T, SpriteVariant> variant = ignore -> SpriteVariant.NORMAL;
    /**
     * With DISPLAY, the basedOnMouse function always yields NORMAL and never looks at the mouse.
     */
    protected ButtonType buttonType = ButtonType.DISPLAY;
    protected BooleanSupplier toggleState = () -> false;
    @Getter
    protected float alpha = 1.0f;

    public Renderer<T> dark() {
        this.theme = SpriteTheme.DARK;
        return this;
    }

    public Renderer<T> flat() {
        this.style = SpriteStyle.FLAT;
        return this;
    }

    public Renderer<T> shaded1px() {
        this.type = SpriteType.SHADED_1PX;
        return this;
    }

    public Renderer<T> shaded2px() {
        this.type = SpriteType.SHADED_2PX;
        return this;
    }

    public Renderer<T> highlighted() {
        this.variant = ignore -> SpriteVariant.HIGHLIGHTED;
        return this;
    }

    public Renderer<T> highlightedPressed() {
        this.variant = ignore -> SpriteVariant.HIGHLIGHTED_PRESSED;
        return this;
    }

    public Renderer<T> highlightedPressing() {
        this.variant = ignore -> SpriteVariant.HIGHLIGHTED_PRESSING;
        return this;
    }

    public Renderer<T> pressed() {
        this.variant = ignore -> SpriteVariant.PRESSED;
        return this;
    }

    public Renderer<T> buttonType(ButtonType buttonType) {
         this.buttonType = buttonType;
         return this;
    }

    public Renderer<T> toggleState(BooleanSupplier toggleState) {
        this.toggleState = toggleState;
        return this;
    }

    /**
     * A NaN value is ignored and the previous alpha is kept; other values are clamped, so 1.5
     * becomes 1.0 and -0.2 becomes 0.0.
     */
    public Renderer<T> alpha(float alpha) {
        if (Float.isNaN(alpha)) {
            return this;
        }
        this.alpha = Mth.clamp(alpha, 0.0f, 1.0f);
        return this;
    }

    /**
     * Only left and right presses count here; a held middle button is ignored.
     */
    public Renderer<T> basedOnMouse() {
        return basedOnMouse(IntSet.of(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_MOUSE_BUTTON_RIGHT));
    }

    public Renderer<T> basedOnMouse(IntSet allowedKeys) {
        // The lambda runs each time variantOf or a flexible size is resolved, so it reads
        // buttonType, toggleState and the press start as they are at that moment, not when
        // basedOnMouse was called.
        variant = scope -> {
            if (buttonType == ButtonType.DISPLAY) {
                return SpriteVariant.NORMAL;
            }
            // A mouse position is only required once the button type is something other than
            // DISPLAY.
            if (scope.mousePos == null) {
                throw new IllegalStateException("Some arguments are missing or invalid: mousePos");
            }
            return buttonType.variant(new ButtonInput(
                toggleState.getAsBoolean(),
                scope.contains(scope.mousePos),
                isMousePressed(allowedKeys),
                scope.contains(startPressMousePos)
            ));
        };
        return this;
    }

    /**
     * Checks only the left, middle and right buttons; with allowedKeys {left} and only the right
     * button held, the result is false.
     */
    protected boolean isMousePressed(IntSet allowedKeys) {
        var minecraft = Minecraft.getInstance();
        return (allowedKeys.contains(GLFW.GLFW_MOUSE_BUTTON_LEFT) && minecraft.mouseHandler.isLeftPressed())
            || (allowedKeys.contains(GLFW.GLFW_MOUSE_BUTTON_MIDDLE) && minecraft.mouseHandler.isMiddlePressed())
            || (allowedKeys.contains(GLFW.GLFW_MOUSE_BUTTON_RIGHT) && minecraft.mouseHandler.isRightPressed());
    }

    /**
     * Null until onPress runs and again after onRelease; while it is null, scope.contains returns
     * false for the press-start check.
     */
    protected @Nullable Vector2f startPressMousePos;

    public void onPress(int x, int y) {
        onPress(new Vector2f(x, y));
    }

    public void onPress(Vector2f pos) {
        // Copied so that later changes to the caller's vector do not move the recorded press
        // point.
        this.startPressMousePos = new Vector2f(pos);
    }

    public void onRelease() {
        this.startPressMousePos = null;
    }

    /**
     * With basedOnMouse and a non-DISPLAY button, this throws if the scope has no mousePos.
     */
    public SpriteVariant variantOf(T scope) {
        return this.variant.apply(scope);
    }

    public abstract T open();

    /**
     * Inner class, so sizes and variants read the enclosing renderer's current theme, style, type
     * and variant function whenever they are resolved.
     */
    public abstract class Scope implements AutoCloseable {
        private @Nullable GuiGraphics graphics;
        private @Nullable Vector2i pos;
        protected @Nullable Vector2f mousePos;
        /**
         * Sizes are stored as functions of the scope, so a flexible size follows text and variant
         * changes made after flexSize was called.
         */
        private @Nullable Function<T, Vector2i> size;
        private @Nullable Function<T, Vector2i> hitSize;
        protected @Nullable Font font;
        protected @Nullable Component text;
        protected @Nullable Vector2i textOffset;

        protected abstract T self();

        /**
         * Returns null when neither size nor flexSize has been called.
         */
        public @Nullable Vector2i resolveSize() {
            return size == null ? null : size.apply(self());
        }

        public Scope graphics(GuiGraphics graphics) {
            this.graphics = graphics;
            return this;
        }

        public Scope font(Font font) {
            this.font = font;
            return this;
        }

        public Scope pos(int x, int y) {
            return pos(new Vector2i(x, y));
        }

        public Scope pos(Vector2i pos) {
            this.pos = new Vector2i(pos);
            return this;
        }

        public Scope mousePos(int x, int y) {
            return mousePos(new Vector2f(x, y));
        }

        public Scope mousePos(Vector2f pos) {
            this.mousePos = new Vector2f(pos);
            return this;
        }

        public Scope size(int width, int height) {
            return size(new Vector2i(width, height));
        }

        /**
         * A fixed size clears hitSize, so hit testing uses the same fixed box.
         */
        public Scope size(Vector2i size) {
            var fixed = new Vector2i(size);
            this.size = ignore -> fixed;
            this.hitSize = null;
            return this;
        }

        public Scope flexSize(int padding) {
            return flexSize(padding, padding, padding, padding);
        }

        public Scope flexSize(int horizontalPadding, int verticalPadding) {
            return flexSize(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }

        public Scope flexSize(int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
            // The drawn size follows the current variant, but hit testing cannot use it: with
            // basedOnMouse, the variant calls contains, which would resolve this size and loop
            // back into the variant. The text offset is set to the left and top padding, so a
            // textOffset call made before flexSize is overwritten.
            this.size = scope -> flexSizeOf(scope, Renderer.this.variant.apply(self()), leftPadding, topPadding, rightPadding, bottomPadding);
            // Hit testing always uses the size of the normal variant
            this.hitSize = scope -> flexSizeOf(scope, SpriteVariant.NORMAL, leftPadding, topPadding, rightPadding, bottomPadding);
            this.textOffset = new Vector2i(leftPadding, topPadding);
            return this;
        }

        /**
         * Collects the missing names into one message; with neither font nor text set, the message
         * lists "font, text".
         */
        private Vector2i flexSizeOf(T scope, SpriteVariant variant, int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
            var missing = scope.font == null ? "font" : "";
            missing += scope.text == null ? missing.isEmpty() ? "text" : ", text" : "";
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Some arguments are missing or invalid: %s".formatted(missing));
            }
            var info = FlexibleSprites.pickSprite(Renderer.this.theme, Renderer.this.style, Renderer.this.type, variant);
            // Example: sprite left/right padding 2, padding 4 on each side and text 30 wide gives
            // 2+1+4+30+4+1+2 = 44. Sprite top/bottom 2, padding 3 and line height 9 gives
            // 2+1+3+9+3+1+2 = 21.
            var width = info.leftPadding() + 1 + leftPadding + scope.font.width(scope.text) + rightPadding + 1 + info.rightPadding();
            var height = info.topPadding() + 1 + topPadding + scope.font.lineHeight + bottomPadding + 1 + info.bottomPadding();
            return new Vector2i(width, height);
        }

        public Scope literal(String value) {
            return text(Component.literal(value));
        }

        public Scope translatable(String key) {
            return text(Component.translatable(key));
        }

        public Scope translatable(String key, Object... args) {
            return text(Component.translatable(key, args));
        }

        public Scope translatableWithFallback(String key, String fallback) {
            return text(Component.translatableWithFallback(key, fallback));
        }

        public Scope translatableWithFallback(String key, String fallback, Object... args) {
            return text(Component.translatableWithFallback(key, fallback, args));
        }

        public Scope text(Component text) {
            this.text = text;
            return this;
        }

        public Scope textOffset(int offsetX, int offsetY) {
            return textOffset(new Vector2i(offsetX, offsetY));
        }

        public Scope textOffset(Vector2i offset) {
            this.textOffset = new Vector2i(offset);
            return this;
        }

        /**
         * Returns false if the point, the position or the size is unset. The bounds are half-open:
         * at pos (10,10) with size (20,10), x=30 lies outside.
         */
        public boolean contains(@Nullable Vector2f pos) {
            if (pos == null || this.pos == null || this.size == null) {
                return false;
            }
            // A flexible scope tests against its NORMAL-variant size; a fixed one tests against
            // its plain size.
            var size = (this.hitSize != null ? this.hitSize : this.size).apply(self());
            return pos.x >= this.pos.x && pos.x < this.pos.x + size.x
                && pos.y >= this.pos.y && pos.y < this.pos.y + size.y;
        }

        /**
         * Base names are gathered first, and the subclass then adds its own through validate. If
         * all are unset plus one subclass item, the message reads "graphics, pos, size, text".
         */
        public Scope render() {
            var missing = graphics == null ? "graphics" : "";
            missing += pos == null ? missing.isEmpty() ? "pos" : ", pos" : "";
            missing += size == null ? missing.isEmpty() ? "size" : ", size" : "";
            var scopeMissing = validate(missing);
            if (!scopeMissing.isEmpty()) {
                missing = missing.isEmpty() ? scopeMissing : missing + ", " + scopeMissing;
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Some arguments are missing or invalid: %s".formatted(missing));
            }
            // The size is resolved only now, so a flexible size reflects the variant in effect at
            // draw time.
            var resolvedSize = size.apply(self());
            render(graphics, pos.x, pos.y, resolvedSize.x, resolvedSize.y);
            return this;
        }

        protected abstract void render(
            GuiGraphics graphics,
            int x, int y, int width, int height
        );

        /**
         * Receives the base list of missing names and returns the subclass's extra missing names,
         * or an empty string when none are missing.
         */
        protected abstract String validate(String missing);

        @Override
        public void close() {
            this.graphics = null;
            this.pos = null;
            this.mousePos = null;
            this.size = null;
            this.hitSize = null;
            this.font = null;
            this.text = null;
            this.textOffset = null;
        }
    }
}
