/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.renderer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

/**
 * A loaded shader program. As the host does, its definition {@code assets/<namespace>/shaders/core/<path>.json} and
 * the vertex and fragment programs it names ({@code .vsh}, {@code .fsh} beside it) are looked up through the client's
 * resource manager, and a missing one fails the load. There is no GPU here, so nothing is compiled.
 */
public class ShaderInstance {
    public ShaderInstance(String name, VertexFormat vertexFormat) {
        try (Reader reader = new InputStreamReader(open(ResourceLocation.parse(name), ".json"), StandardCharsets.UTF_8)) {
            JsonObject definition = JsonParser.parseReader(reader).getAsJsonObject();
            open(ResourceLocation.parse(definition.get("vertex").getAsString()), ".vsh").close();
            open(ResourceLocation.parse(definition.get("fragment").getAsString()), ".fsh").close();
        } catch (IOException e) {
            throw new UncheckedIOException("Shader " + name + " could not be loaded", e);
        }
    }

    /** The game's own core shaders: their files lie in the game's assets, which the stand-in does not hold. */
    ShaderInstance() {
    }

    private static InputStream open(ResourceLocation id, String extension) throws IOException {
        ResourceLocation file = id.withPath("shaders/core/" + id.getPath() + extension);
        return Minecraft.getInstance().getResourceManager().getResource(file).orElseThrow(() -> new FileNotFoundException(file.toString())).open();
    }
}
