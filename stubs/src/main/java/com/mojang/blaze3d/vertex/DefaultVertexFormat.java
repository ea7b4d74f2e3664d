/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package com.mojang.blaze3d.vertex;

import static com.mojang.blaze3d.vertex.VertexFormatElement.*;

/** The formats the game draws with. */
public final class DefaultVertexFormat {
    public static final VertexFormat POSITION_COLOR = VertexFormat.of(VertexFormatElement.POSITION, COLOR);
    public static final VertexFormat POSITION_TEX_COLOR = VertexFormat.of(VertexFormatElement.POSITION, UV0, COLOR);
    public static final VertexFormat BLOCK = VertexFormat.of(VertexFormatElement.POSITION, COLOR, UV0, UV2, VertexFormatElement.NORMAL);
    public static final VertexFormat NEW_ENTITY = VertexFormat.of(VertexFormatElement.POSITION, COLOR, UV0, UV1, UV2, VertexFormatElement.NORMAL);

    private DefaultVertexFormat() {}
}
