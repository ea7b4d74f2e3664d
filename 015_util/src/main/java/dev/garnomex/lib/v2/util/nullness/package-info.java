/**
 * Parameters, return values and fields in this package are non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
@MethodsReturnNonnullByDefault
@net.minecraft.FieldsAreNonnullByDefault
package dev.garnomex.lib.v2.util.nullness;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.MethodsReturnNonnullByDefault;
