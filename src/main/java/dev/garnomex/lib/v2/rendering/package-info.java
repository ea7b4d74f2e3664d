@NullMarked
package dev.garnomex.lib.v2.rendering;

import org.jspecify.annotations.NullMarked;
