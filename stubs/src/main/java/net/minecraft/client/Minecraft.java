/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client;

import net.minecraft.client.gui.Font;

/** The client singleton. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();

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
}
