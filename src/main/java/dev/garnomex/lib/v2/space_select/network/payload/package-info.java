/**
 * Null-marks the payload package and applies the Network annotation at package level.
 */
@NullMarked
@Network
package dev.garnomex.lib.v2.space_select.network.payload;

import dev.garnomex.lib.v2.network.register.Network;

import org.jspecify.annotations.NullMarked;
