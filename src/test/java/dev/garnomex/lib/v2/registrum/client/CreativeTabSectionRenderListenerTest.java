/*
 * Checks that a container screen implementing CreativeTabSectionRenderListener.Renderer gets its
 * anvillib$renderSections call during render, with the raw mouse position and drawing in screen
 * coordinates rather than shifted by leftPos and topPos. A screen without the interface leaves its
 * pose stack reported clear. The second test posts the foreground render event with a renderer
 * that throws, and checks that the exception reaches the caller while the pose stack returns to
 * the entry it had before.
 */
package dev.garnomex.lib.v2.registrum.client;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.client.event.ContainerScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CreativeTabSectionRenderListenerTest {
    static class TabScreen extends AbstractContainerScreen implements CreativeTabSectionRenderListener.Renderer {
        int[] mouse;

        TabScreen() {
            // These offsets would move a translated fill from 5, 5 to 35, 25, and the test checks
            // that 35, 25 stays unpainted.
            leftPos = 30;
            topPos = 20;
        }

        @Override
        public void anvillib$renderSections(GuiGraphics graphics, int mouseX, int mouseY) {
            mouse = new int[] {mouseX, mouseY};
            graphics.fill(5, 5, 8, 8, 0xFFFF0000);
        }
    }

    @BeforeAll
    static void launch() {
        StandInLauncher.launch();
    }

    @Test
    void sectionRendererDrawsInScreenSpace() {
        GuiGraphics g = new GuiGraphics(80, 60);
        TabScreen screen = new TabScreen();
        screen.render(g, 40, 50, 0);
        assertArrayEquals(new int[] {40, 50}, screen.mouse);
        assertEquals(0xFFFF0000, g.image().getRGB(5, 5));
        assertEquals(0, g.image().getRGB(35, 25));

        GuiGraphics plain = new GuiGraphics(80, 60);
        new AbstractContainerScreen() {}.render(plain, 40, 50, 0);
        assertTrue(plain.pose().clear());
    }

    @Test
    void poseIsBalancedWhenTheRendererThrows() {
        GuiGraphics g = new GuiGraphics(10, 10);
        TabScreen screen = new TabScreen() {
            @Override
            public void anvillib$renderSections(GuiGraphics graphics, int mouseX, int mouseY) {
                throw new IllegalStateException("broken");
            }
        };
        var before = g.pose().last();
        assertThrows(IllegalStateException.class, () -> NeoForge.EVENT_BUS.post(new ContainerScreenEvent.Render.Foreground(screen, g, 0, 0)));
        assertSame(before, g.pose().last());
        assertTrue(g.pose().clear());
    }
}
