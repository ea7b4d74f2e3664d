/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes made under it take effect for good on {@link #commit()}; closed without a commit, they are undone
 * (last first) by what their makers handed to {@link #onRollback(Runnable)}.
 */
public final class Transaction implements AutoCloseable {
    private final List<Runnable> undo = new ArrayList<>();
    private boolean open = true;

    private Transaction() {}

    public static Transaction openRoot() {
        return new Transaction();
    }

    public void onRollback(Runnable action) {
        if (!open) throw new IllegalStateException("Transaction is closed");
        undo.add(action);
    }

    public void commit() {
        if (!open) throw new IllegalStateException("Transaction is closed");
        undo.clear();
        open = false;
    }

    @Override
    public void close() {
        if (open) undo.reversed().forEach(Runnable::run);
        undo.clear();
        open = false;
    }
}
