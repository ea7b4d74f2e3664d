/*
 * Checks that the mixin config named in the mod metadata lists the item entity accessor. It reads
 * each mods.toml on the classpath, then the config JSON that the first mixins entry points to, and
 * finally checks that the accessor method and the field it targets exist with matching types.
 */
package dev.garnomex.lib.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.Gson;

import net.minecraft.world.entity.item.ItemEntity;

import org.junit.jupiter.api.Test;

class ItemEntityAccessorTest {
    @Test
    void modsTomlDeclaresTheMixinConfigThatNamesTheAccessorOfAge() throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        List<UnmodifiableConfig> mixins = new ArrayList<>();
        // Every mods.toml the loader can see is merged, so the first mixins entry found decides
        // which config is read; if there is no entry, getFirst throws.
        for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mixins.addAll(new TomlParser().parse(r).<List<UnmodifiableConfig>>getOrElse("mixins", List.of()));
            }
        }
        String configName = mixins.getFirst().get("config");
        Map<?, ?> config;
        try (Reader r = new InputStreamReader(loader.getResourceAsStream(configName), StandardCharsets.UTF_8)) {
            config = new Gson().fromJson(r, Map.class);
        }
        // The class name is the config's package joined with its first mixin entry, so the
        // accessor must be listed first.
        String name = config.get("package") + "." + ((List<?>) config.get("mixins")).getFirst();
        assertEquals(ItemEntityAccessor.class, Class.forName(name));
        // The accessor setAge targets the field its name gives.
        assertNotNull(ItemEntityAccessor.class.getMethod("setAge", int.class));
        assertEquals(int.class, ItemEntity.class.getDeclaredField("age").getType());
    }
}
