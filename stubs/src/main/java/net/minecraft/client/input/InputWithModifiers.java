/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.input;

/** An input event with its modifier keys (GLFW bits). */
public interface InputWithModifiers {
    int modifiers();
}
