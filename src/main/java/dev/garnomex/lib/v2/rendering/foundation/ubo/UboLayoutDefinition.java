package dev.garnomex.lib.v2.rendering.foundation.ubo;

import java.nio.ByteBuffer;

/**
 * The byte layout of one uniform block, written from an object of type T.
 */
public interface UboLayoutDefinition<T> {
    /**
     * The bytes of one block.
     */
    int size();

    /**
     * Puts the value's fields into the buffer from its position, in the layout's order, and returns the buffer
     * flipped so that it holds just those bytes.
     */
    ByteBuffer write(ByteBuffer buffer, T value);
}
