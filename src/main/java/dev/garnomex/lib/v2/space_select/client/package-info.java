/**
 * Makes type usages in the client package non-null by default under JSpecify.
 */
@NullMarked
package dev.garnomex.lib.v2.space_select.client;

import org.jspecify.annotations.NullMarked;
