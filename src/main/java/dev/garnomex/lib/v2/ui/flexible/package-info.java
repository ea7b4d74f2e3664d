@NullMarked
package dev.garnomex.lib.v2.ui.flexible;

import org.jspecify.annotations.NullMarked;
