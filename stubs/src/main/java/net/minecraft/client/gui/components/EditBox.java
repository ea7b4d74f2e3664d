/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/** A text field: a click focuses it, typing adds at the end, Backspace takes the last character. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private Consumer<String> responder = value -> {
    };

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /**
     * The real box cuts the value to its maximum length, 32 by default, and moves the cursor; this
     * stub stores text of any length.
     */
    public void setValue(String value) {
        this.value = value;
        responder.accept(value);
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!isFocused() || !active) return false;
        setValue(value + Character.toString(event.codepoint()));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // The real box also handles Delete, the arrow keys, Home, End and the copy, cut, paste and
        // select-all shortcuts; this stub takes only Backspace.
        if (!isFocused() || !active || event.key() != GLFW.GLFW_KEY_BACKSPACE) return false;
        if (!value.isEmpty()) setValue(value.substring(0, value.offsetByCodePoints(value.length(), -1)));
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(getX(), getY(), getRight(), getBottom(), isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(getX() + 1, getY() + 1, getRight() - 1, getBottom() - 1, 0xFF000000);
        String shown = font.plainSubstrByWidth(value + (isFocused() ? "_" : ""), getWidth() - 8);
        graphics.text(font, shown, getX() + 4, getY() + (getHeight() - 8) / 2, 0xFFE0E0E0, true);
    }
}
