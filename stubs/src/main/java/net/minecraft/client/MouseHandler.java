/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

/** Which mouse buttons are held down (0 left, 1 right, 2 middle). */
public class MouseHandler {
    private final boolean[] pressed = new boolean[3];

    /** What the window reports when a button goes down or up. */
    public void onButton(int button, boolean down) {
        pressed[button] = down;
    }

    public boolean isLeftPressed() {
        return pressed[GLFW.GLFW_MOUSE_BUTTON_LEFT];
    }

    public boolean isRightPressed() {
        return pressed[GLFW.GLFW_MOUSE_BUTTON_RIGHT];
    }

    public boolean isMiddlePressed() {
        return pressed[GLFW.GLFW_MOUSE_BUTTON_MIDDLE];
    }
}
