/*
 * Groups the top-level entries of a ModConfigSpec into tabs for a config screen. Each top-level
 * key whose spec and value are both sub-configs becomes its own tab, carrying the section's value
 * entries and spec map. Every other top-level value is collected into one general tab, which gets
 * an empty key and goes first.
 */
package dev.garnomex.lib.v2.config.client;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.neoforged.neoforge.common.ModConfigSpec;

final class ConfigTabs {

    record Tab(String key, Set<? extends UnmodifiableConfig.Entry> entries, Map<String, Object> specs) {}

    static List<Tab> of(ModConfigSpec spec) {
        List<Tab> tabs = new ArrayList<>();
        Set<UnmodifiableConfig.Entry> general = new LinkedHashSet<>();
        Map<String, UnmodifiableConfig.Entry> values = new HashMap<>();
        // Indexes the loaded values by key so the loop over spec entries can find each matching
        // value.
        spec.getValues().entrySet().forEach(entry -> values.put(entry.getKey(), entry));

        for (UnmodifiableConfig.Entry entry : spec.getSpec().entrySet()) {
            UnmodifiableConfig.Entry value = values.get(entry.getKey());
            // Spec keys that have no loaded value are skipped, so they appear in no tab.
            if (value == null) {
                continue;
            }
            if (entry.getRawValue() instanceof UnmodifiableConfig section
                && value.getRawValue() instanceof UnmodifiableConfig data) {
                tabs.add(new Tab(entry.getKey(), data.entrySet(), section.valueMap()));
            } else {
                general.add(value);
            }
        }

        // The general tab is added only when it has entries, so a spec made only of sections
        // yields no empty tab.
        if (!general.isEmpty()) {
            tabs.addFirst(new Tab("", general, spec.getSpec().valueMap()));
        }
        // The returned list cannot be modified.
        return List.copyOf(tabs);
    }
}
