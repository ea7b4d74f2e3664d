/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;

/** The chain of focus from a container down to the focused leaf. */
public interface ComponentPath {
    GuiEventListener component();

    /** Gives (or takes) focus along the whole chain. */
    void applyFocus(boolean focused);

    static ComponentPath leaf(GuiEventListener component) {
        return new Leaf(component);
    }

    static ComponentPath path(ContainerEventHandler component, ComponentPath child) {
        return new Path(component, child);
    }

    record Leaf(GuiEventListener component) implements ComponentPath {
        @Override
        public void applyFocus(boolean focused) {
            component.setFocused(focused);
        }
    }

    record Path(ContainerEventHandler component, ComponentPath child) implements ComponentPath {
        @Override
        public void applyFocus(boolean focused) {
            component.setFocused(focused ? child.component() : null);
            child.applyFocus(focused);
        }
    }
}
