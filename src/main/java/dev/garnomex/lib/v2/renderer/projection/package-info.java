/**
 * Subpackages don't inherit JSpecify null-marking, so projection declares its own non-null
 * default.
 */
@NullMarked
package dev.garnomex.lib.v2.renderer.projection;

import org.jspecify.annotations.NullMarked;
