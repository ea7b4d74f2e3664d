/*
 * Sets up test mods with several kinds of config file. screensmod registers an annotated client
 * class through ConfigManager, builds common, server and startup specs by hand with
 * ModConfigSpec.Builder, and then tells ConfigScreens which screen style each spec gets. The
 * common spec mixes a top-level value, sections, a nested section, an enum and a validated list,
 * so the sidebar screen has tabs and nested pages to show. directmod registers a single client
 * config and asks for the sidebar style for every spec.
 */
package dev.garnomex.lib.v2.config.client;

import dev.garnomex.lib.v2.config.BoundedDiscrete;
import dev.garnomex.lib.v2.config.Config;
import dev.garnomex.lib.v2.config.ConfigManager;
import dev.garnomex.lib.v2.config.ConfigScreenStyle;
import dev.garnomex.lib.v2.config.Slider;

import java.util.List;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** A mod with several config files: three in the sidebar, one (STARTUP) in the stock screen. */
@Mod("screensmod")
public class ScreensMod {
    public ScreensMod(ModContainer container) {
        ConfigManager.register(container, Client.class);
        ModConfigSpec.Builder common = new ModConfigSpec.Builder();
        common.define("greeting", "hi");
        // push opens the "graphics" section, and it stays open until the pops below, so fancy,
        // mode and the advanced section all land inside it.
        common.push("graphics").define("fancy", true);
        // The default is B and only A and B are accepted, so C is never offered as a choice.
        common.defineEnum("mode", Mode.B, Mode.A, Mode.B);
        common.push("advanced").defineInRange("depth", 3, 0, 9);
        // The two pops leave advanced and then graphics, so lists sits at the top level beside
        // graphics; the supplier gives the value of a newly added element, and the check accepts
        // only non-empty strings.
        common.pop().pop().push("lists").defineList("names", List.of("a"), () -> "new", o -> o instanceof String s && !s.isEmpty());
        container.registerConfig(ModConfig.Type.COMMON, common.build(), "screensmod-common.toml");
        ModConfigSpec.Builder server = new ModConfigSpec.Builder();
        server.defineInRange("limit", 3, 0, 9);
        container.registerConfig(ModConfig.Type.SERVER, server.build(), "screensmod-server.toml");
        ModConfigSpec.Builder startup = new ModConfigSpec.Builder();
        startup.define("early", false);
        ModConfigSpec stock = startup.build();
        container.registerConfig(ModConfig.Type.STARTUP, stock, "screensmod-startup.toml");
        // The chooser compares by identity, so only this exact startup spec object gets the stock
        // screen; every other spec, including the one built from the Client class, gets the
        // sidebar.
        ConfigScreens.register(container, spec -> spec == stock ? ConfigScreenStyle.STOCK : ConfigScreenStyle.SIDEBAR);
    }

    public enum Mode { A, B, C }

    @Config(name = "screensmod-client", type = ModConfig.Type.CLIENT)
    public static class Client {
        public static boolean enabled = true;
        @BoundedDiscrete(min = 1, max = 10)
        public static int count = 5;
        @BoundedDiscrete(min = 0, max = 1)
        @Slider(steps = 10)
        public static double volume = 0.5;
    }

    /** A mod with one config file. */
    @Mod("directmod")
    public static class Direct {
        public Direct(ModContainer container) {
            ConfigManager.register(container, Settings.class);
            ConfigScreens.register(container, spec -> ConfigScreenStyle.SIDEBAR);
        }
    }

    @Config(name = "directmod", type = ModConfig.Type.CLIENT)
    public static class Settings {
        public static boolean on;
        /**
         * Together with on, these booleans make the settings list tall enough that gamma is only
         * reached by scrolling.
         */
        public static boolean sound, music, clouds, particles, shadows, vsync, bobbing;
        @BoundedDiscrete(min = 0, max = 1)
        @Slider(steps = 10)
        public static double gamma = 0.5;
    }
}
