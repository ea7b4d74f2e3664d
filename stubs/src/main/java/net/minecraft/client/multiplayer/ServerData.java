/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.multiplayer;

/** A server the client connects to. */
public class ServerData {
    public ServerData(String name, String ip) {
    }
}
