/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.gui.components.events;

import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.jspecify.annotations.Nullable;

/** A listener holding others: a click goes to the first child that takes it, keys to the focused child. */
public interface ContainerEventHandler extends GuiEventListener {
    List<? extends GuiEventListener> children();

    @Nullable GuiEventListener getFocused();

    void setFocused(@Nullable GuiEventListener focused);

    void setDragging(boolean dragging);

    @Override
    default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (GuiEventListener child : children()) {
            if (child.mouseClicked(event, doubleClick)) {
                setFocused(child);
                // This stub sets dragging but never clears it, because it has no mouseReleased;
                // the real interface also forwards mouse releases, drags and scrolling to its
                // children.
                if (event.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT) setDragging(true);
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean keyPressed(KeyEvent event) {
        return getFocused() != null && getFocused().keyPressed(event);
    }

    @Override
    default boolean charTyped(CharacterEvent event) {
        return getFocused() != null && getFocused().charTyped(event);
    }

    @Override
    default boolean isFocused() {
        return getFocused() != null;
    }

    @Override
    default void setFocused(boolean focused) {
        if (!focused) setFocused(null);
    }

    @Override
    default @Nullable ComponentPath getCurrentFocusPath() {
        GuiEventListener focused = getFocused();
        ComponentPath child = focused == null ? null : focused.getCurrentFocusPath();
        return child == null ? null : ComponentPath.path(this, child);
    }
}
