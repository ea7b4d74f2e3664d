/*
 * Keeps a wrapping client tick count, advanced by a NeoForge handler before each unpaused client
 * tick and read through the static getter.
 */
package dev.garnomex.lib.v2.util;

import lombok.Getter;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.jetbrains.annotations.ApiStatus;

/**
 * 客户端Tick计时器
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "anvillib_util")
public class ClientTickRecorder {
    @Getter
    private static int ticks = 0;

    @SubscribeEvent
    @ApiStatus.Internal
    public static void onTick(ClientTickEvent.Pre e) {
        if (!Minecraft.getInstance().isPaused()) {
            // Values stay within 0 to 1727999; 1727999 wraps to 0.
            ticks = (ticks + 1) % 1728000;
        }
    }
}
