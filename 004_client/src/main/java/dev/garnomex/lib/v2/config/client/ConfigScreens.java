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
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.config.ModConfigs;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.jetbrains.annotations.Nullable;

public final class ConfigScreens {

    private ConfigScreens() {}

    public static void register(ModContainer container, Function<ModConfigSpec, ConfigScreenStyle> style) {
        container.registerExtensionPoint(IConfigScreenFactory.class, (target, parent) -> create(target, parent, style));
    }

    public static Screen create(ModContainer container, Screen parent, Function<ModConfigSpec, ConfigScreenStyle> style) {
        // Collects every config of this mod across all types, sorted by type and then file name so
        // the list order is stable.
        List<ModConfig> configs = Arrays.stream(ModConfig.Type.values())
            .flatMap(type -> ModConfigs.getConfigSet(type).stream())
            .filter(config -> config.getModId().equals(container.getModId()))
            .sorted(Comparator.comparing(ModConfig::getType)
                .thenComparing(ModConfig::getFileName))
            .toList();
        // Only ModConfigSpec configs whose style is SIDEBAR get the sidebar screen; all others
        // open the stock section screen.
        List<ModConfig> sidebarConfigs = configs.stream()
            .filter(config -> {
                IConfigSpec spec = config.getSpec();
                return spec instanceof ModConfigSpec modSpec
                    && style.apply(modSpec) == ConfigScreenStyle.SIDEBAR;
            })
            .toList();
        ConfigurationScreen selector = new ConfigurationScreen(container, parent, (screen, type, config, title) -> sidebarConfigs
            .contains(config)
            ? new SidebarConfigScreen(screen, type, config, title, sidebarConfigs, false)
            : new ConfigurationScreen.ConfigurationSectionScreen(screen, type, config, title));
        List<ModConfig> editable = configs.stream().filter(config -> unavailableReason(config) == null).toList();
        // When exactly one config is editable right now and it uses the sidebar, the selector is
        // skipped and that config opens directly. The selector stays as its parent, and this path
        // passes true where the selector passes false.
        if (editable.size() == 1 && sidebarConfigs.contains(editable.getFirst())) {
            ModConfig config = editable.getFirst();
            return new SidebarConfigScreen(
                selector,
                config.getType(),
                config,
                selector.translatableConfig(config, ".title", "neoforge.configuration.uitext.title." + config.getType().extension()),
                sidebarConfigs,
                true
            );
        }
        return selector;
    }

    public static @Nullable Component unavailableReason(ModConfig config) {
        Minecraft minecraft = Minecraft.getInstance();
        // A remote world means connected to a server that is not the integrated one.
        boolean worldRemote = minecraft.getCurrentServer() != null && !minecraft.isSingleplayer();
        boolean lan = minecraft.hasSingleplayerServer() && minecraft.getSingleplayerServer().isPublished();
        return unavailableReason(config, worldRemote, lan);
    }

    /**
     * Takes the connection state as arguments instead of reading it from Minecraft.
     */
    @Nullable
    static Component unavailableReason(ModConfig config, boolean worldRemote, boolean lan) {
        // Checked first, so an unloaded spec reports "not loaded" even while online.
        if (!(config.getSpec() instanceof ModConfigSpec spec) || !spec.isLoaded()) {
            return ConfigurationScreen.TOOLTIP_CANNOT_EDIT_NOT_LOADED;
        }
        // Only SERVER configs are blocked online or on LAN; the online reason wins when both
        // apply.
        if (config.getType() == ModConfig.Type.SERVER) {
            if (worldRemote) {
                return ConfigurationScreen.TOOLTIP_CANNOT_EDIT_THIS_WHILE_ONLINE;
            }
            if (lan) {
                return ConfigurationScreen.TOOLTIP_CANNOT_EDIT_THIS_WHILE_OPEN_TO_LAN;
            }
        }
        return null;
    }
}
