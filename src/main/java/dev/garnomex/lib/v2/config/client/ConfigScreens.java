/*
 * Builds the configuration screen for one mod. register installs create as the mod's config screen
 * factory. create gathers every config the mod owns across all config types, sorted by type and
 * then file name. Configs whose spec the caller's style function maps to SIDEBAR open in
 * SidebarConfigScreen, and the rest use NeoForge's standard section screen. When exactly one
 * config is currently editable and it uses the sidebar style, the selector list is skipped and
 * that config's screen opens directly; unavailableReason decides editability from load state and
 * connection.
 */
package dev.garnomex.lib.v2.config.client;

import dev.garnomex.lib.v2.config.ConfigScreenStyle;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.config.ModConfigs;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.jetbrains.annotations.Nullable;

public final class ConfigScreens {
    private ConfigScreens() {
    }

    public static void register(
            ModContainer mod,
            Function<ModConfigSpec, ConfigScreenStyle> style
    ) {
        // The factory runs each time the screen is requested, so the config list and styles are
        // re-read on every opening.
        mod.registerExtensionPoint(
                IConfigScreenFactory.class,
                (container, parent) -> create(container, parent, style)
        );
    }

    public static Screen create(
            ModContainer mod,
            Screen parent,
            Function<ModConfigSpec, ConfigScreenStyle> style
    ) {
        // The mod ID filter keeps only this mod's configs. Sorting fixes the order, for example
        // all CLIENT files before SERVER files, and alphabetical within each type.
        List<ModConfig> configs = Arrays
                .stream(ModConfig.Type.values())
                .flatMap(type -> ModConfigs.getConfigSet(type).stream())
                .filter(config -> config.getModId().equals(mod.getModId()))
                .sorted(Comparator
                        .comparing(ModConfig::getType)
                        .thenComparing(ModConfig::getFileName)
                )
                .toList();
        List<ModConfig> sidebar = configs
                .stream()
                .filter(config -> {
                    // Configs whose spec is not a ModConfigSpec never reach the style function and
                    // are never placed in the sidebar list.
                    return config.getSpec() instanceof ModConfigSpec modSpec &&
                            style.apply(modSpec) == ConfigScreenStyle.SIDEBAR;
                })
                .toList();
        // The section factory checks sidebar membership, so each config opened from the selector
        // gets the screen that matches its style.
        ConfigurationScreen selector = new ConfigurationScreen(
                mod,
                parent,
                (screen, type, config, title) -> sidebar.contains(config) ?
                        new SidebarConfigScreen(
                                screen,
                                type,
                                config,
                                title,
                                sidebar,
                                false
                        ) :
                        new ConfigurationScreen.ConfigurationSectionScreen(
                                screen,
                                type,
                                config,
                                title
                        )
        );
        // The editable count is taken at call time. A SERVER config that is editable in
        // singleplayer stops counting once the client is remote or open to LAN.
        List<ModConfig> editable = configs
                .stream()
                .filter(config -> unavailableReason(config) == null)
                .toList();
        // With two editable configs, or one that is not sidebar-styled, the plain selector is
        // returned instead.
        if (editable.size() == 1 && sidebar.contains(editable.getFirst())) {
            Minecraft minecraft = Minecraft.getInstance();
            // The selector becomes the parent without being displayed first, so it is initialised
            // here with the GUI-scaled window size.
            selector.init(
                    minecraft,
                    minecraft.getWindow().getGuiScaledWidth(),
                    minecraft.getWindow().getGuiScaledHeight()
            );
            ModConfig config = editable.getFirst();
            // The title key falls back to the type's extension: for an extension of client, the
            // fallback key is neoforge.configuration.uitext.title.client.
            return new SidebarConfigScreen(
                    selector,
                    config.getType(),
                    config,
                    selector.translatableConfig(
                            config,
                            ".title",
                            "neoforge.configuration.uitext.title.%s".formatted(
                                    config.getType().extension()
                            )
                    ),
                    sidebar,
                    true
            );
        }
        return selector;
    }

    /**
     * Returns null when the config can be edited, or the tooltip explaining why it cannot. Remote
     * means connected to a server other than the local one, and LAN means the local server is
     * published.
     */
    public @Nullable static Component unavailableReason(ModConfig config) {
        Minecraft minecraft = Minecraft.getInstance();
        return unavailableReason(
                config,
                minecraft.getCurrentServer() != null && !minecraft.isSingleplayer(),
                minecraft.hasSingleplayerServer() &&
                        minecraft.getSingleplayerServer().isPublished()
        );
    }

    static @Nullable Component unavailableReason(
            ModConfig config,
            boolean remote,
            boolean lan
    ) {
        // The load check comes first, so an unloaded config reports "not loaded" even while
        // online.
        if (!(config.getSpec() instanceof ModConfigSpec spec) || !spec.isLoaded()) {
            return ConfigurationScreen.TOOLTIP_CANNOT_EDIT_NOT_LOADED;
        }
        // Only SERVER configs are locked by the connection state. Remote is tested before LAN, so
        // when both flags are true the online reason is the one returned.
        if (config.getType() == ModConfig.Type.SERVER) {
            if (remote) return ConfigurationScreen.TOOLTIP_CANNOT_EDIT_THIS_WHILE_ONLINE;
            if (lan) {
                return ConfigurationScreen.TOOLTIP_CANNOT_EDIT_THIS_WHILE_OPEN_TO_LAN;
            }
        }
        // A loaded non-SERVER config is always editable, whatever the connection.
        return null;
    }
}
