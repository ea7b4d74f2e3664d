/*
 * Forwards the container screen's foreground render event to screens implementing Renderer, so
 * they draw section headers in screen coordinates.
 */
package dev.garnomex.lib.v2.registrum.client;

import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ContainerScreenEvent;

/**
 * 创造模式物品栏分段头前景渲染监听。
 */
@EventBusSubscriber(modid = "anvillib_registrum", value = Dist.CLIENT)
public final class CreativeTabSectionRenderListener {

    private CreativeTabSectionRenderListener() {}

    /**
     * Highest priority runs this before other foreground listeners, so their drawing lands above
     * the sections.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void renderSections(ContainerScreenEvent.Render.Foreground event) {
        // Other container screens are left untouched.
        if (!(event.getContainerScreen() instanceof Renderer renderer)) return;
        GuiGraphics g = event.getGuiGraphics();
        g.pose().pushPose();
        try {
            // Undoes the foreground layer's offset to the GUI origin, so drawing coordinates match
            // the screen-space mouse position passed along.
            g.pose().translate(-event.getContainerScreen().getGuiLeft(), -event.getContainerScreen().getGuiTop(), 0.0F);
            renderer.anvillib$renderSections(g, event.getMouseX(), event.getMouseY());
        } finally {
            // Popping in finally keeps the pose stack balanced even if the renderer throws.
            g.pose().popPose();
        }
    }

    public interface Renderer {

        void anvillib$renderSections(GuiGraphics graphics, int mouseX, int mouseY);
    }
}
