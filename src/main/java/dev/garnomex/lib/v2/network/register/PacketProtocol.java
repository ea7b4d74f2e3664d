/*
 * Defines three protocol phases as plain enum constants, each carrying no extra data.
 */
package dev.garnomex.lib.v2.network.register;

public enum PacketProtocol {
    CONFIGURATION,
    PLAY,
    COMMON,
}
