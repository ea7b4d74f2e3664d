/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.neoforge.client.event.ContainerScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/** A screen showing a container's panel, placed at {@link #leftPos}, {@link #topPos}. */
public abstract class AbstractContainerScreen {
    protected int leftPos;
    protected int topPos;

    public int getGuiLeft() {
        return leftPos;
    }

    public int getGuiTop() {
        return topPos;
    }

    /** Draws the foreground: what listens to {@link ContainerScreenEvent.Render.Foreground} draws in the panel's space. */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.pose().pushPose();
        graphics.pose().translate(leftPos, topPos, 0.0F);
        NeoForge.EVENT_BUS.post(new ContainerScreenEvent.Render.Foreground(this, graphics, mouseX, mouseY));
        graphics.pose().popPose();
    }
}
