/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

/** The level the client shows. */
public class ClientLevel extends Level {
}
