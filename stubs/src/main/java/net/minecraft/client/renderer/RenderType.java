/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexFormat;

/** How a batch of vertices is drawn: its format and mode, and the render state set up around the draw. */
public class RenderType {
    private static final RenderType SOLID = new RenderType("solid", DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS, 4194304, () -> {}, () -> {});
    private static final RenderType ENTITY_SOLID = new RenderType("entity_solid", DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 1536, () -> {}, () -> {});

    private final String name;
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public static RenderType solid() {
        return SOLID;
    }

    public static RenderType entitySolid() {
        return ENTITY_SOLID;
    }

    public VertexFormat format() {
        return format;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    public int bufferSize() {
        return bufferSize;
    }

    public void setupRenderState() {
        setupState.run();
        RenderSystem.setRenderType(this);
    }

    public void clearRenderState() {
        clearState.run();
        RenderSystem.setRenderType(null);
    }

    /** Uploads and draws the mesh with this type's state, then closes it. */
    public void draw(MeshData mesh) {
        try (mesh) {
            setupRenderState();
            RenderSystem.recordUpload(mesh.drawState());
            RenderSystem.recordDraw(mesh.drawState().format(), mesh.drawState().vertexCount(), mesh.vertexBuffer());
            clearRenderState();
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
