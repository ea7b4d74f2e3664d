/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on each mod's bus while the game loads: the time to fill the registries. */
public class RegisterEvent extends Event implements IModBusEvent {
    /** Registers the value under {@code id} in the registry named {@code registryName}, made if none exists yet. */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceLocation registryName, ResourceLocation id, Supplier<T> value) {
        Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRY.getValue(registryName);
        if (registry == null) {
            registry = Registry.register(BuiltInRegistries.REGISTRY, registryName, new Registry<>(registryName));
        }
        Registry.register(registry, id, value.get());
    }
}
