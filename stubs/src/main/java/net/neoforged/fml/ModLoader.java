/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.neoforged.fml;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.StandInLauncher;

/** Posts events to every loaded mod's bus. */
public final class ModLoader {
    private ModLoader() {}

    public static <T extends Event & IModBusEvent> void postEvent(T event) {
        for (ModContainer container : StandInLauncher.launch().mods().values()) {
            container.getEventBus().post(event);
        }
    }
}
