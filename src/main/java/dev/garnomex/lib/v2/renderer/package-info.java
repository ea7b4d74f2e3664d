@NullMarked
package dev.garnomex.lib.v2.renderer;

import org.jspecify.annotations.NullMarked;
