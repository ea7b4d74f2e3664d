/**
 * Applies JSpecify null-marking so network package type usages default to non-null.
 */
@NullMarked
package dev.garnomex.lib.v2.space_select.network;

import org.jspecify.annotations.NullMarked;
