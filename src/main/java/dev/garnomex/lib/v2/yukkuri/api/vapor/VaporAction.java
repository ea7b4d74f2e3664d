/*
 * Mode passed to receiveVapor, choosing SIMULATE or EXECUTE.
 */
package dev.garnomex.lib.v2.yukkuri.api.vapor;

public enum VaporAction {
    SIMULATE,
    EXECUTE
}
