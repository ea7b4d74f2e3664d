/**
 * Treats parameters and method returns here as non-null unless annotated otherwise.
 */
@MethodsReturnNonnullByDefault
@ParametersAreNonnullByDefault
package dev.garnomex.lib.v2.util;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.MethodsReturnNonnullByDefault;
