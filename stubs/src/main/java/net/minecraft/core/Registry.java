/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Values by id. A tag's values come from {@code data/<namespace>/tags/<registry path>/<tag path>.json} on the
 * classpath ({@code {"values": [ids]}}), read once.
 */
public class Registry<T> implements HolderGetter<T> {
    private final ResourceLocation key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public Registry(ResourceLocation key) {
        this.key = key;
    }

    public static <V extends T, T> V register(Registry<T> registry, ResourceLocation id, V value) {
        if (registry.byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate id " + id + " in " + registry.key);
        registry.byValue.put(value, id);
        return value;
    }

    public ResourceLocation key() {
        return key;
    }

    public T getValue(ResourceLocation id) {
        return byId.get(id);
    }

    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    public Set<T> getOrThrow(TagKey<T> tag) {
        // Each tag is read once from a classpath JSON file and then kept, unlike the game, which
        // loads tags from data packs. An id listed there that no entry has adds null to the set,
        // where the game's tag loader reports the missing reference.
        return tags.computeIfAbsent(tag, t -> {
            String path = "data/" + t.location().getNamespace() + "/tags/" + key.getPath() + "/" + t.location().getPath() + ".json";
            Set<T> values = new LinkedHashSet<>();
            try (InputStream in = Registry.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) throw new IllegalStateException("Missing tag " + t.location());
                for (JsonElement id : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("values")) {
                    values.add(getValue(ResourceLocation.parse(id.getAsString())));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return values;
        });
    }
}
