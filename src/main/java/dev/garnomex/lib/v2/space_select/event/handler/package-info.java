/**
 * Makes unannotated type usages in the event handler package non-null, per JSpecify.
 */
@NullMarked
package dev.garnomex.lib.v2.space_select.event.handler;

import org.jspecify.annotations.NullMarked;
