/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package com.mojang.blaze3d.vertex;

/** One attribute of a vertex and the bytes it takes. */
public record VertexFormatElement(String name, int byteSize) {
    /** Three floats. */
    public static final VertexFormatElement POSITION = new VertexFormatElement("Position", 12);
    /** Four unsigned bytes: red, green, blue, alpha. */
    public static final VertexFormatElement COLOR = new VertexFormatElement("Color", 4);
    /** Two floats: the texture coordinates. */
    public static final VertexFormatElement UV0 = new VertexFormatElement("UV0", 8);
    /** Two shorts: the overlay coordinates. */
    public static final VertexFormatElement UV1 = new VertexFormatElement("UV1", 4);
    /** Two shorts: the light coordinates. */
    public static final VertexFormatElement UV2 = new VertexFormatElement("UV2", 4);
    /** Three signed bytes and one byte of padding. */
    public static final VertexFormatElement NORMAL = new VertexFormatElement("Normal", 4);
}
