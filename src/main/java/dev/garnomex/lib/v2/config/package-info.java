/**
 * Method returns and parameters in this package default to non-null.
 */
@MethodsReturnNonnullByDefault
@ParametersAreNonnullByDefault
package dev.garnomex.lib.v2.config;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.MethodsReturnNonnullByDefault;
