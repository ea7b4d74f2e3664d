@NullMarked
package dev.garnomex.lib.v2.space_select.event;

import org.jspecify.annotations.NullMarked;
