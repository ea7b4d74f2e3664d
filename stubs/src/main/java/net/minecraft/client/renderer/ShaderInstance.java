/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

/** A loaded shader program. There is no GPU here, so nothing is compiled. */
public class ShaderInstance {
    public ShaderInstance(String name, VertexFormat vertexFormat) {
    }
}
