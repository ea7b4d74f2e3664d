/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.network.codec;

/** Writes values of {@code V} to a buffer {@code B} and reads them back. */
public interface StreamCodec<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);
}
