/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.neoforged.neoforge.client.event;

import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on each mod's bus each time the client (re)loads its shaders, so that mods load theirs. */
public class RegisterShadersEvent extends Event implements IModBusEvent {
    /** The shader is loaded here at once, and then handed to the callback. */
    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) {
        onLoaded.accept(shader);
    }
}
