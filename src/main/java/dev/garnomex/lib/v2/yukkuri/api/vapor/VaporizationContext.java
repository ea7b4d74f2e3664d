package dev.garnomex.lib.v2.yukkuri.api.vapor;

/**
 * Handed to sources and consumers by the mod that runs vaporization.
 */
public interface VaporizationContext {
}
