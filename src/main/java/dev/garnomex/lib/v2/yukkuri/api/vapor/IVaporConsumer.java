/*
 * Receives vapor stacks; implementers need only receiveVapor, since outlet sealing defaults to
 * off.
 */
package dev.garnomex.lib.v2.yukkuri.api.vapor;

@FunctionalInterface
public interface IVaporConsumer {
    int receiveVapor(VaporStack vapor, VaporAction action, VaporizationContext context);

    default boolean sealsOutlet(VaporizationContext context) {
        return false;
    }
}
