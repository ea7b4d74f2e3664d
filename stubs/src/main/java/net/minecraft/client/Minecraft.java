/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.server.packs.resources.ResourceManager;

/** The client singleton. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler();
    private final ResourceManager resourceManager = new ResourceManager();

    private boolean pause;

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
}
