/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.input;

/** A character typed. */
public record CharacterEvent(int codepoint, int modifiers) {
}
