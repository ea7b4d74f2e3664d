/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** An entry of a registry by id, looked up when asked for. */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation registryName;
    private final ResourceLocation id;

    DeferredHolder(ResourceLocation registryName, ResourceLocation id) {
        this.registryName = registryName;
        this.id = id;
    }

    /** The registered value; throws if it is not registered (yet). */
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        Registry<?> registry = BuiltInRegistries.REGISTRY.getValue(registryName);
        Object value = registry == null ? null : registry.getValue(id);
        if (value == null) throw new NullPointerException("nothing registered under " + id);
        return (T) value;
    }
}
