@NullMarked
package dev.garnomex.lib.v2.rendering.projection;

import org.jspecify.annotations.NullMarked;
