/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.neoforged.fml.config;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Every registered config, by type, in registration order. */
public final class ModConfigs {
    private static final Map<ModConfig.Type, Set<ModConfig>> CONFIGS = new EnumMap<>(ModConfig.Type.class);

    private ModConfigs() {
    }

    public static synchronized Set<ModConfig> getConfigSet(ModConfig.Type type) {
        return new LinkedHashSet<>(CONFIGS.getOrDefault(type, Set.of()));
    }

    static synchronized void add(ModConfig config) {
        CONFIGS.computeIfAbsent(config.getType(), t -> new LinkedHashSet<>()).add(config);
    }
}
