/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.gui.narration;

/** Something the narrator can read; nothing is narrated here. */
public interface NarratableEntry {
}
