/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** The client's assets: here {@code assets/<namespace>/<path>} found by the thread's context class loader. */
public class ResourceManager {
    public Optional<Resource> getResource(ResourceLocation location) {
        URL url = Thread.currentThread().getContextClassLoader().getResource("assets/" + location.getNamespace() + "/" + location.getPath());
        return Optional.ofNullable(url).map(Resource::new);
    }
}
