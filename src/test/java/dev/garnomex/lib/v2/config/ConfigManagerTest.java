/*
 * Exercises the config manager against a launched example mod and against configs registered from
 * test classes. It covers files written with the field defaults, reloads that copy file values
 * into static fields, per-type bounds that put out-of-range values back to their defaults, slider
 * ranges and client previews. Tests that change a shared config restore it in finally blocks, so
 * later tests see the defaults.
 */
package dev.garnomex.lib.v2.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.electronwill.nightconfig.toml.TomlParser;

import dev.garnomex.lib.v2.config.ExampleMod.ClientConfig;
import dev.garnomex.lib.v2.config.ExampleMod.ServerConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.config.ModConfigs;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigManagerTest {
    @TempDir
    Path folder;

    /**
     * Matches by spec identity, so it finds the ModConfig made for exactly this registration.
     */
    private static ModConfig config(ModConfigSpec spec, ModConfig.Type type) {
        return ModConfigs.getConfigSet(type).stream()
                .filter(config -> config.getSpec() == spec).findFirst().orElseThrow();
    }

    /**
     * Launches before each lookup, then picks the config by its file name.
     */
    private static ModConfig launched(ModConfig.Type type, String fileName) {
        StandInLauncher.launch();
        return ModConfigs.getConfigSet(type).stream()
                .filter(config -> config.getFileName().equals(fileName)).findFirst().orElseThrow();
    }

    @Test
    void launchedModsConfigIsAFileOfItsFieldsThatReloads() throws Exception {
        ModConfig config = launched(ModConfig.Type.CLIENT, "examplemod-client.toml");
        Path file = StandInLauncher.configDir().resolve("examplemod-client.toml");
        String original = Files.readString(file);
        // The freshly written file holds exactly the field defaults, with the enum stored by its
        // name.
        assertEquals(
                Map.of("enabled", true, "count", 5, "volume", 0.5, "mode", "FANCY", "greeting", "hello"),
                new TomlParser().parse(original).valueMap()
        );
        try {
            Files.writeString(file, "enabled = false\ncount = 11\nvolume = 0.25\nmode = \"FAST\"\ngreeting = \"hi\"\n");
            config.reload();
            // count 11 is rejected and stays at its default 5, while the other values are copied
            // in, including the enum parsed from FAST.
            assertEquals(List.of(false, 5, 0.25, ExampleMod.Mode.FAST, "hi"), List.of(ClientConfig.enabled,
                    ClientConfig.count, ClientConfig.volume, ClientConfig.mode, ClientConfig.greeting));
        } finally {
            Files.writeString(file, original);
            config.reload();
        }
    }

    @Test
    void sliderAndPreviewOnTheLaunchedMod() {
        ModConfigSpec client = (ModConfigSpec) launched(ModConfig.Type.CLIENT, "examplemod-client.toml").getSpec();
        Slider.Range range = ConfigManager.slider(client.getValues().get("volume"));
        // volume gets four steps, step 3 gives 0.75 and 0.6 maps to index 2; count, an int, gets
        // no slider.
        assertEquals(List.of(4, 0.75, 2), List.of(range.steps(), range.value(3), range.index(0.6)));
        assertNull(ConfigManager.slider(client.getValues().get("count")));

        ModConfigSpec.IntValue count = client.getValues().get("count");
        ModConfigSpec server = (ModConfigSpec) launched(ModConfig.Type.SERVER, "examplemod-server.toml").getSpec();
        ModConfigSpec.IntValue limit = server.getValues().get("limit");
        try {
            count.set(7);
            limit.set(9);
            // Previewing the server spec leaves ServerConfig.limit at 3 although its value is 9,
            // while the client spec's count reaches its field.
            ConfigManager.previewClientValue(client, List.of("count"));
            ConfigManager.previewClientValue(server, List.of("limit"));
            assertEquals(List.of(7, 3), List.of(ClientConfig.count, ServerConfig.limit));
        } finally {
            count.set(5);
            limit.set(3);
            // Only count needs a preview to undo, since limit never reached its field.
            ConfigManager.previewClientValue(client, List.of("count"));
        }
    }

    @Config(name = "bounds", type = ModConfig.Type.CLIENT)
    static class Bounds {
        @BoundedDiscrete(min = 2.5, max = 7.5)
        static int i = 3;
        @BoundedDiscrete(min = -3.2)
        static long l = 0;
        @BoundedDiscrete(min = -40000, max = 40000)
        static short s = 0;
        @BoundedDiscrete(min = -300, max = 300)
        static byte b = 0;
        @BoundedDiscrete(min = 0.1, max = 0.5)
        @Slider(steps = 4)
        static float f = 0.25F;
        @BoundedDiscrete(min = 0)
        @Slider
        static double d = 1;
    }

    @Test
    void eachNumberTypeIsBoundedByItsOwnBounds() throws Exception {
        ModConfigSpec spec = ConfigManager.register(new ModContainer("bounds_test"), Bounds.class);
        // Each line probes one bound: 8 against a ceiled 7.5, -5 against a floored -3.2, 32767
        // against the short limit, -129 against the byte limit, 0.6 against 0.5, and 1e300 against
        // a lone minimum.
        Files.writeString(folder.resolve("bounds.toml"), "i = 8\nl = -5\ns = 32767\nb = -129\nf = 0.6\nd = 1e300\n");
        config(spec, ModConfig.Type.CLIENT).load(folder);
        // 8 is within 2.5 to 7.5 ceiled; -5 is below -3.2 floored, -129 below a byte, 0.6 above 0.5.
        assertEquals(List.of(8, 0L, (short) 32767, (byte) 0, 0.25F, 1e300),
                List.of(Bounds.i, Bounds.l, Bounds.s, Bounds.b, Bounds.f, Bounds.d));
        // The float's bounds are read as floats, printed as the decimals they were written as.
        Slider.Range range = ConfigManager.slider(spec.getValues().get("f"));
        // With 4 steps from 0.1 to 0.5, each step is 0.1, so step 1 is 0.2.
        assertEquals(List.of(0.1, 0.2, 0.5), List.of(range.min(), range.value(1), range.max()));
        // d sets only a minimum and gets no slider despite its annotation.
        assertNull(ConfigManager.slider(spec.getValues().get("d")));
    }

    @Config(name = "first")
    static class First {
        static int value = 1;
    }

    @Config(name = "second")
    static class Second {
        static int value = 1;
    }

    @Test
    void reloadSetsOnlyTheReloadedConfigsFields() throws Exception {
        ModContainer mod = new ModContainer("reload_test");
        // Neither class names a type, and both are found among the COMMON configs of the same mod.
        ModConfig first = config(ConfigManager.register(mod, First.class), ModConfig.Type.COMMON);
        ModConfig second = config(ConfigManager.register(mod, Second.class), ModConfig.Type.COMMON);
        first.load(folder);
        second.load(folder);
        Files.writeString(folder.resolve("first.toml"), "value = 2\n");
        Files.writeString(folder.resolve("second.toml"), "value = 2\n");
        // Second's field is changed by hand and its file rewritten, so only a reload of second
        // could overwrite the 5.
        Second.value = 5;
        first.reload();
        assertEquals(List.of(2, 5), List.of(First.value, Second.value));
    }

    @Test
    void sliderStepsReachBothBoundsExactly() {
        Slider.Range range = new Slider.Range(0.1, 0.2, 10);
        // Ten steps of 0.01 lie between 0.1 and 0.2; the test expects both ends to come out
        // exactly.
        assertEquals(List.of(0.1, 0.12, 0.2), List.of(range.value(0), range.value(2), range.value(10)));
        // index rounds to the nearest step: 0.149 is 4.9 steps in and gives 5.
        assertEquals(List.of(0, 5, 10), List.of(range.index(0.1), range.index(0.149), range.index(0.2)));
    }
}
