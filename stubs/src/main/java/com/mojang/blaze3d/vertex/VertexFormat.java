/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package com.mojang.blaze3d.vertex;

import java.util.List;

/** The layout of one vertex: its elements one after another. */
public final class VertexFormat {
    private final List<VertexFormatElement> elements;
    private final int[] offsets;
    private final int vertexSize;

    private VertexFormat(List<VertexFormatElement> elements) {
        this.elements = elements;
        this.offsets = new int[elements.size()];
        int offset = 0;
        for (int i = 0; i < elements.size(); i++) {
            offsets[i] = offset;
            offset += elements.get(i).byteSize();
        }
        this.vertexSize = offset;
    }

    public static VertexFormat of(VertexFormatElement... elements) {
        return new VertexFormat(List.of(elements));
    }

    /** The byte offset of the element inside a vertex, or -1 when the format lacks it. */
    public int getOffset(VertexFormatElement element) {
        int index = elements.indexOf(element);
        return index < 0 ? -1 : offsets[index];
    }

    public int getVertexSize() {
        return vertexSize;
    }

    public enum Mode {
        QUADS;

        /** Quads are drawn as two triangles: six indices per four vertices. */
        public int indexCount(int vertices) {
            return vertices / 4 * 6;
        }
    }

    public enum IndexType {
        SHORT,
        INT;

        public static IndexType least(int indexCount) {
            return indexCount > 65536 ? INT : SHORT;
        }
    }
}
