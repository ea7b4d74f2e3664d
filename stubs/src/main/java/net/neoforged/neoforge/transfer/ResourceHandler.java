/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.transaction.Transaction;

/** Slots of resources that can be inserted and extracted under a transaction. */
public interface ResourceHandler<T> {
    T getResource(int index);

    int getAmountAsInt(int index);

    int getCapacityAsInt(int index, T resource);

    boolean isValid(int index, T resource);

    /** Inserts up to {@code amount} of the resource into the slot; returns how much went in. */
    int insert(int index, T resource, int amount, Transaction transaction);

    /** Extracts up to {@code amount} of the resource from the slot; returns how much came out. */
    int extract(int index, T resource, int amount, Transaction transaction);
}
