/**
 * Makes type usages in the root space_select package non-null unless marked nullable.
 */
@NullMarked
package dev.garnomex.lib.v2.space_select;

import org.jspecify.annotations.NullMarked;
