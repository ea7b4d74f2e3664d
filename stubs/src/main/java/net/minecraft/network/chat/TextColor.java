/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.network.chat;

/** An RGB text colour. */
public record TextColor(int value) {
    public int getValue() {
        return value;
    }
}
