/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client;

/** Which mouse buttons are held down (0 left, 1 right, 2 middle). */
public class MouseHandler {
    private final boolean[] pressed = new boolean[3];

    /** What the window reports when a button goes down or up. */
    public void onButton(int button, boolean down) {
        pressed[button] = down;
    }

    public boolean isLeftPressed() {
        return pressed[0];
    }

    public boolean isRightPressed() {
        return pressed[1];
    }

    public boolean isMiddlePressed() {
        return pressed[2];
    }
}
