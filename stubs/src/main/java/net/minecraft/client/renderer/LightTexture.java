/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.renderer;

/** Packed light values: block light in the low short, sky light in the high one. */
public final class LightTexture {
    public static final int FULL_BRIGHT = 0xFF00FF;

    private LightTexture() {}
}
