/*
 * Declares a mod whose constructor hands two classes of public static fields to
 * ConfigManager.register, each class naming its own config file and type in @Config. The field
 * initialisers are the starting values, and the annotations on count and volume give them bounds,
 * with a slider of 4 steps for volume.
 */
package dev.garnomex.lib.v2.config;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

/**
 * A mod as an author writes one: its configs are @Config classes registered with ConfigManager.
 */
@Mod("examplemod")
public class ExampleMod {
    public ExampleMod(ModContainer container) {
        ConfigManager.register(container, ClientConfig.class);
        ConfigManager.register(container, ServerConfig.class);
    }

    public enum Mode { FAST, FANCY }

    /**
     * The enum, boolean, int, double and String fields together cover each kind of value a client
     * config class here holds.
     */
    @Config(name = "examplemod-client", type = ModConfig.Type.CLIENT)
    public static class ClientConfig {
        public static boolean enabled = true;
        @BoundedDiscrete(min = 1, max = 10)
        public static int count = 5;
        @BoundedDiscrete(min = 0, max = 1)
        @Slider(steps = 4)
        public static double volume = 0.5;
        public static Mode mode = Mode.FANCY;
        public static String greeting = "hello";
    }

    @Config(name = "examplemod-server", type = ModConfig.Type.SERVER)
    public static class ServerConfig {
        public static int limit = 3;
    }
}
