/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.level.Level;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;

import org.jspecify.annotations.Nullable;

/** The client singleton. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler();
    private final ResourceManager resourceManager = new ResourceManager();
    public final Options options = new Options();
    private final Window window = new Window();
    public @Nullable Screen screen;
    public @Nullable Level level;
    private @Nullable ServerData currentServer;
    private @Nullable IntegratedServer singleplayerServer;

    private boolean pause;

    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public boolean isPaused() {
        return pause;
    }

    /** The pause menu or a paused single-player game sets this. */
    public void setPaused(boolean pause) {
        this.pause = pause;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public Window getWindow() {
        return window;
    }

    /** Shows the screen (none: back to the game), sized to the window's GUI-scaled size. */
    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** The server joined from the server list; none in single-player. */
    public @Nullable ServerData getCurrentServer() {
        return currentServer;
    }

    public void setCurrentServer(@Nullable ServerData currentServer) {
        this.currentServer = currentServer;
    }

    public boolean isSingleplayer() {
        return singleplayerServer != null;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public @Nullable IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** Draws the current screen into an image of the GUI-scaled window, the mouse at the given place. */
    public BufferedImage renderFrame(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (screen != null) {
            screen.extractBackground(graphics, mouseX, mouseY, 0);
            screen.extractRenderState(graphics, mouseX, mouseY, 0);
        }
        return graphics.image();
    }

    /** Saves a frame of the current screen as a PNG file. */
    public void saveScreenshot(Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            ImageIO.write(renderFrame(-1, -1), "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    /** Reloads the resources: among them the shaders, which mods are asked to (re)load on their buses. */
    public void reloadResourcePacks() {
        ModLoader.postEvent(new RegisterShadersEvent());
    }
}
