package dev.garnomex.lib.v2.recipe.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * Plans a bounded number of item recipe batches against an item interface and commits them.
 *
 * <p>The plan owns copies of the simulated input and output views. Until {@link #commit(Consumer)} is called,
 * the source stacks remain untouched and absolutely no inventory refund is needed.</p>
 */
public final class ItemBatchPlan {
    @FunctionalInterface
    public interface SlotCapacity {
        int capacity(int slot, ItemStack stack);
    }

    /**
     * The recipe's control view for a single dry run.
     */
    public static final class Batch {
        private final List<ItemStack> available;
        private final List<ItemStack> catalysts;
        private final List<ItemStack> products = new ArrayList<>();
        private final List<Runnable> effects = new ArrayList<>();
        private boolean open = true;

        private Batch(List<ItemStack> inputs) {
            // The batch works on its own copies, so a rejected batch leaves the planner's view
            // unchanged.
            this.available = copy(inputs);
            this.catalysts = new ArrayList<>();
            for (int slot = 0; slot < inputs.size(); slot++) {
                this.catalysts.add(ItemStack.EMPTY);
            }
        }

        /**
         * Removes exactly {@code count} matching ingredients only when the full amount is available.
         *
         * @param ingredient the ingredient predicate
         * @param count the required positive amount
         * @return the removed ingredient receipt, or an empty list when the amount is unavailable
         */
        public List<ItemStack> take(Predicate<ItemStack> ingredient, int count) {
            return reserve(ingredient, count, true);
        }

        /**
         * Requires matching ingredients but leaves them in the interface on commit.
         *
         * @param ingredient the catalyst predicate
         * @param count the required positive amount
         * @return the matched interface receipt, or an empty list when the amount is unavailable
         */
        public List<ItemStack> catalyst(Predicate<ItemStack> ingredient, int count) {
            return reserve(ingredient, count, false);
        }

        private List<ItemStack> reserve(Predicate<ItemStack> ingredient, int count, boolean consume) {
            ensureOpen();
            if (count <= 0) {
                throw new IllegalArgumentException("Ingredient count must be positive");
            }
            List<Integer> slots = new ArrayList<>();
            long total = 0;
            for (int slot = 0; slot < available.size(); slot++) {
                ItemStack stack = available.get(slot);
                // The predicate gets a copy so it cannot change the planned stacks. The total is a
                // long so that summing many full slots cannot overflow.
                if (!stack.isEmpty() && ingredient.test(stack.copy())) {
                    slots.add(slot);
                    total += stack.getCount();
                }
            }
            // Nothing is reserved unless the full amount exists, so a failed call leaves the batch
            // unchanged.
            if (total < count) {
                return List.of();
            }

            List<ItemStack> receipt = new ArrayList<>();
            for (int slot : slots) {
                ItemStack stack = available.get(slot);
                int taken = Math.min(count, stack.getCount());
                receipt.add(stack.copyWithCount(taken));
                if (!consume) {
                    ItemStack catalyst = catalysts.get(slot);
                    // Catalysts are removed from the working view so a later reservation in the
                    // same batch cannot count them twice. remaining() puts them back for the next
                    // batch.
                    catalysts.set(slot, stack.copyWithCount(catalyst.getCount() + taken));
                }
                stack.shrink(taken);
                count -= taken;
                if (count == 0) {
                    break;
                }
            }
            return receipt;
        }

        public void produce(ItemStack stack) {
            ensureOpen();
            if (!stack.isEmpty()) {
                products.add(stack.copy());
            }
        }

        /**
         * Schedules an observable action that runs only when this plan is committed.
         *
         * @param effect the post-commit action
         */
        public void afterCommit(Runnable effect) {
            ensureOpen();
            effects.add(Objects.requireNonNull(effect));
        }

        private List<ItemStack> remaining() {
            List<ItemStack> result = copy(available);
            for (int slot = 0; slot < result.size(); slot++) {
                ItemStack catalyst = catalysts.get(slot);
                if (!catalyst.isEmpty()) {
                    // The slot is either empty or holds the catalyst's own item, because only the
                    // catalyst's items were taken from it.
                    result.set(slot, catalyst.copyWithCount(result.get(slot).getCount() + catalyst.getCount()));
                }
            }
            return result;
        }

        private void ensureOpen() {
            if (!open) {
                throw new IllegalStateException("The recipe batch is no longer being planned");
            }
        }
    }

    private record Product(ItemStack stack, long count) {}
    private record LayoutState(int index, List<Long> remaining) {}

    private final List<ItemStack> inputs;
    private final List<ItemStack> outputs;
    private final int batches;
    private final List<Runnable> effects;
    private boolean committed;

    private ItemBatchPlan(
        List<ItemStack> inputs,
        List<ItemStack> outputs,
        int batches,
        List<Runnable> effects
    ) {
        this.inputs = copy(inputs);
        this.outputs = copy(outputs);
        this.batches = batches;
        this.effects = List.copyOf(effects);
    }

    /**
     * Plans separate input and output interfaces.
     *
     * <p>Removing a recipe ingredient never makes room for its output. Every produced stack must fit into the
     * destination interface, including across several products.</p>
     *
     * @param inputs the available input view
     * @param outputs the destination output view
     * @param maxBatches the maximum batch count
     * @param capacity the destination slot capacity
     * @param recipe the stateful dry-run recipe
     * @return the committed-output prefix of the successful batches
     */
    public static ItemBatchPlan separate(
        List<ItemStack> inputs,
        List<ItemStack> outputs,
        int maxBatches,
        SlotCapacity capacity,
        Predicate<Batch> recipe
    ) {
        return plan(inputs, outputs, false, maxBatches, capacity, recipe);
    }

    /**
     * Plans one interface that serves as both input and output.
     *
     * <p>Consumed ingredients free their source slots for produced stacks, and the slot capacity is never
     * exceeded.</p>
     *
     * @param inventory the shared inventory view
     * @param maxBatches the maximum batch count
     * @param capacity the slot capacity
     * @param recipe the stateful dry-run recipe
     * @return the committed-inventory prefix of the successful batches
     */
    public static ItemBatchPlan shared(
        List<ItemStack> inventory,
        int maxBatches,
        SlotCapacity capacity,
        Predicate<Batch> recipe
    ) {
        return plan(inventory, inventory, true, maxBatches, capacity, recipe);
    }

    private static ItemBatchPlan plan(
        List<ItemStack> inputs,
        List<ItemStack> outputs,
        boolean shared,
        int maxBatches,
        SlotCapacity capacity,
        Predicate<Batch> recipe
    ) {
        // Zero is allowed and yields a plan with no batches whose commit does nothing.
        if (maxBatches < 0) {
            throw new IllegalArgumentException("Batch limit must not be negative");
        }
        Objects.requireNonNull(capacity);
        Objects.requireNonNull(recipe);

        List<ItemStack> remaining = copy(inputs);
        List<ItemStack> initialOutput = copy(outputs);
        List<Product> products = new ArrayList<>();
        List<Runnable> effects = new ArrayList<>();
        List<ItemStack> acceptedInputs = remaining;
        List<ItemStack> acceptedOutputs = initialOutput;
        int acceptedBatches = 0;
        int acceptedEffects = 0;

        for (int index = 0; index < maxBatches; index++) {
            Batch batch = new Batch(remaining);
            boolean matched;
            try {
                matched = recipe.test(batch);
            } finally {
                // Closing in finally makes a batch kept by the recipe reject further calls, even
                // when the recipe throws.
                batch.open = false;
            }
            if (!matched) {
                break;
            }

            remaining = batch.remaining();
            for (ItemStack stack : batch.products) {
                addProduct(products, stack);
            }
            effects.addAll(batch.effects);

            // Products accumulate over all batches so far, so the whole total is refit from the
            // starting layout each time. In separate mode that layout is the untouched output
            // view. In shared mode it is the input left after consumption, so freed slots can take
            // products.
            List<ItemStack> layout = fit(shared ? remaining : initialOutput, products, capacity);
            if (layout == null) {
                // A batch whose products cannot be placed is not accepted, but its consumption and
                // products stay in the running totals. A later batch is accepted only if
                // everything up to it fits, so the plan always holds a prefix of batches.
                continue;
            }
            acceptedInputs = shared ? layout : remaining;
            acceptedOutputs = layout;
            acceptedBatches = index + 1;
            acceptedEffects = effects.size();
        }
        return new ItemBatchPlan(
            acceptedInputs,
            acceptedOutputs,
            acceptedBatches,
            effects.subList(0, acceptedEffects)
        );
    }

    public List<ItemStack> inputs() {
        return copy(inputs);
    }

    public List<ItemStack> outputs() {
        return copy(outputs);
    }

    public int batches() {
        return batches;
    }

    /**
     * Applies the planned inventories and then runs committed batch effects.
     *
     * @param inventoryCommit writes {@link #inputs()} and {@link #outputs()} back to the interfaces
     */
    public void commit(Consumer<ItemBatchPlan> inventoryCommit) {
        Objects.requireNonNull(inventoryCommit);
        if (committed) {
            throw new IllegalStateException("The item batch plan was already committed");
        }
        // Marked before the zero-batch check, so a second call throws even when nothing was
        // applied.
        committed = true;
        if (batches == 0) {
            return;
        }
        // Inventories are written before any effect runs.
        inventoryCommit.accept(this);
        effects.forEach(Runnable::run);
    }

    private static void addProduct(List<Product> products, ItemStack stack) {
        if (stack.isEmpty()) {
            return;
        }
        for (int index = 0; index < products.size(); index++) {
            Product product = products.get(index);
            if (ItemStack.isSameItemSameComponents(product.stack(), stack)) {
                // Counts are merged per item and components as a long. addExact throws
                // ArithmeticException instead of wrapping.
                products.set(index, new Product(product.stack(), Math.addExact(product.count(), stack.getCount())));
                return;
            }
        }
        // Keeps a one-item prototype; the real count lives in the record.
        products.add(new Product(stack.copyWithCount(1), stack.getCount()));
    }

    private static @Nullable List<ItemStack> fit(
        List<ItemStack> initial,
        List<Product> products,
        SlotCapacity capacity
    ) {
        List<ItemStack> layout = copy(initial);
        long[] remaining = products.stream().mapToLong(Product::count).toArray();
        List<Integer> empty = new ArrayList<>();

        for (int slot = 0; slot < layout.size(); slot++) {
            ItemStack stored = layout.get(slot);
            if (stored.isEmpty()) {
                empty.add(slot);
                continue;
            }

            for (int productIndex = 0; productIndex < products.size(); productIndex++) {
                Product product = products.get(productIndex);
                if (ItemStack.isSameItemSameComponents(stored, product.stack())) {
                    // A stack already above its capacity gets no space rather than a negative
                    // amount.
                    int space = Math.max(0, checkedCapacity(capacity, slot, product.stack()) - stored.getCount());
                    int inserted = (int) Math.min(remaining[productIndex], space);
                    stored.grow(inserted);
                    remaining[productIndex] -= inserted;
                }
            }
        }

        return fillEmpty(layout, empty, 0, products, remaining, capacity, new HashSet<>())
            ? layout
            : null;
    }

    private static boolean fillEmpty(
        List<ItemStack> layout,
        List<Integer> empty,
        int index,
        List<Product> products,
        long[] remaining,
        SlotCapacity capacity,
        Set<LayoutState> failed
    ) {
        int kinds = 0;
        for (long count : remaining) {
            if (count > 0) {
                kinds++;
            }
        }
        if (kinds == 0) {
            return true;
        }
        // Each empty slot holds one kind, so every pending kind needs at least one of the slots
        // left.
        if (kinds > empty.size() - index) {
            return false;
        }

        // The outcome from here depends only on the slot index and the counts still to place,
        // since slots past index are reset on every backtrack. Failed states are remembered so the
        // search never repeats them.
        LayoutState state = new LayoutState(index, Arrays.stream(remaining).boxed().toList());
        if (failed.contains(state)) {
            return false;
        }

        long requiredSlots = 0;
        for (int productIndex = 0; productIndex < products.size(); productIndex++) {
            long space = 0;
            int largest = 0;
            for (int emptyIndex = index; emptyIndex < empty.size(); emptyIndex++) {
                int limit = checkedCapacity(
                    capacity,
                    empty.get(emptyIndex),
                    products.get(productIndex).stack()
                );
                space += limit;
                largest = Math.max(largest, limit);
            }
            if (remaining[productIndex] > space) {
                return false;
            }
            if (remaining[productIndex] > 0) {
                // Lower bound on slots for this kind is remaining divided by the largest
                // single-slot limit, rounded up. For example, 100 items with a largest limit of 64
                // need 1 + 99/64 = 2 slots. Here largest is always positive, because the space
                // check above passed with remaining above zero.
                requiredSlots += 1 + (remaining[productIndex] - 1) / largest;
            }
        }
        if (requiredSlots > empty.size() - index) {
            return false;
        }

        int slot = empty.get(index);
        for (int productIndex = 0; productIndex < products.size(); productIndex++) {
            if (remaining[productIndex] == 0) {
                continue;
            }
            ItemStack stack = products.get(productIndex).stack();
            int inserted = (int) Math.min(
                remaining[productIndex],
                checkedCapacity(capacity, slot, stack)
            );
            if (inserted == 0) {
                continue;
            }

            layout.set(slot, stack.copyWithCount(inserted));
            remaining[productIndex] -= inserted;
            if (fillEmpty(layout, empty, index + 1, products, remaining, capacity, failed)) {
                return true;
            }
            remaining[productIndex] += inserted;
            layout.set(slot, ItemStack.EMPTY);
        }
        // Also try leaving this slot empty, because a product may fit better in a later slot with
        // a different capacity.
        if (fillEmpty(layout, empty, index + 1, products, remaining, capacity, failed)) {
            return true;
        }
        failed.add(state);
        return false;
    }

    private static int checkedCapacity(SlotCapacity capacity, int slot, ItemStack stack) {
        // The capacity function gets a copy so it cannot change the stored stacks.
        int limit = capacity.capacity(slot, stack.copy());
        if (limit < 0) {
            throw new IllegalArgumentException("Slot capacity must not be negative: " + slot);
        }
        return limit;
    }

    private static List<ItemStack> copy(List<ItemStack> stacks) {
        // toList() returns an unmodifiable list, so it is wrapped to give a mutable one.
        return new ArrayList<>(stacks.stream().map(ItemStack::copy).toList());
    }
}
