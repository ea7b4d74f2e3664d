/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.input;

/** A mouse button pressed at a GUI-scaled position. */
public record MouseButtonEvent(double x, double y, int button) implements InputWithModifiers {
    @Override
    public int modifiers() {
        return 0;
    }
}
