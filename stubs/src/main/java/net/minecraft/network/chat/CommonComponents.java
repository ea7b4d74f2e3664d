/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component GUI_DONE = Component.translatableWithFallback("gui.done", "Done");
    public static final Component OPTION_ON = Component.translatableWithFallback("options.on", "ON");
    public static final Component OPTION_OFF = Component.translatableWithFallback("options.off", "OFF");

    private CommonComponents() {
    }
}
