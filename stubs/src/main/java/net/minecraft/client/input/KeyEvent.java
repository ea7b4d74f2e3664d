/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.input;

/** A key pressed: its GLFW key code, scan code and modifiers. */
public record KeyEvent(int key, int scancode, int modifiers) implements InputWithModifiers {
}
