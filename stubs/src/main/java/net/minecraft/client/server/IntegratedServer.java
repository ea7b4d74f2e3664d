/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.server;

/** The server inside a single-player game; publishing opens it to LAN. */
public class IntegratedServer {
    private boolean published;

    public boolean isPublished() {
        return published;
    }
}
