package dev.garnomex.lib.v2.recipe.util;

import dev.garnomex.lib.v2.recipe.predicate.IRecipePredicate;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/**
 * One run of an in-world recipe at a position: the per-run data, the acceptors that apply the planned batches,
 * and {@link #run}, which plans, accepts and commits.
 */
public final class InWorldRecipeContext {
    private record Acceptor(int priority, Consumer<InWorldRecipeContext> action) {
    }

    private final ServerLevel level;
    private final Vec3 pos;
    private final Map<ResourceLocation, Object> data = new HashMap<>();
    private final Map<Object, Object> identities = new IdentityHashMap<>();
    /**
     * Insertion order breaks priority ties; a later put under the same id keeps the first put's place.
     */
    private final Map<ResourceLocation, Acceptor> acceptors = new LinkedHashMap<>();
    private final List<Runnable> afterCommit = new ArrayList<>();
    private boolean committing;

    /**
     * @param level the level the recipe runs in
     * @param pos the controller; positions are measured from its centre
     */
    public InWorldRecipeContext(ServerLevel level, BlockPos pos) {
        this.level = level;
        this.pos = Vec3.atCenterOf(pos);
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Vec3 getPos() {
        return pos;
    }

    /**
     * One value per data in this context, made on first use.
     */
    @SuppressWarnings("unchecked")
    public <T> T computeIfAbsent(InWorldRecipeData<T> key) {
        // Not Map.computeIfAbsent: a factory may itself ask for other data.
        T value = (T) data.get(key.location());
        if (value == null) {
            value = key.factory().apply(this, key.location());
            data.put(key.location(), value);
        }
        return value;
    }

    /**
     * One value per key object (by identity, not equals) in this context, made on first use.
     */
    @SuppressWarnings("unchecked")
    public <T> T computeByIdentity(Object key, Supplier<T> supplier) {
        return (T) identities.computeIfAbsent(key, ignored -> supplier.get());
    }

    /**
     * Runs the acceptor at commit, in ascending priority; a later put under the same id replaces it.
     */
    public void putAcceptor(ResourceLocation id, int priority, Consumer<InWorldRecipeContext> acceptor) {
        acceptors.put(id, new Acceptor(priority, acceptor));
    }

    /**
     * Runs once, after every acceptor.
     */
    public void afterCommit(Runnable runnable) {
        afterCommit.add(runnable);
    }

    /**
     * @throws IllegalStateException once the commit has begun
     */
    public void assertPlanning() {
        if (committing) {
            throw new IllegalStateException("The in-world recipe is already committing");
        }
    }

    /**
     * Plans up to {@code maxBatches} batches of the recipe's predicates, then commits the planned ones. In each
     * batch every predicate is tested and snapshotted in order; the first batch that fails is rolled back and ends
     * the planning. An exception from the commit (say, an entity that is gone) passes to the caller.
     *
     * @return the number of batches committed
     */
    public int run(List<? extends IRecipePredicate<?>> predicates, int maxBatches) {
        int batches = 0;
        try {
            while (batches < maxBatches && planBatch(predicates)) {
                batches++;
            }
            for (int batch = 0; batch < batches; batch++) {
                predicates.forEach(predicate -> predicate.accept(this));
            }
            commit();
        } finally {
            predicates.forEach(predicate -> predicate.clearStack(this));
        }
        return batches;
    }

    private boolean planBatch(List<? extends IRecipePredicate<?>> predicates) {
        List<IRecipePredicate<?>> snapshotted = new ArrayList<>();
        for (IRecipePredicate<?> predicate : predicates) {
            if (!predicate.test(this)) {
                snapshotted.reversed().forEach(done -> done.rollback(this));
                return false;
            }
            predicate.snapshot(this);
            snapshotted.add(predicate);
        }
        return true;
    }

    private void commit() {
        committing = true;
        acceptors.values().stream()
            .sorted(Comparator.comparingInt(Acceptor::priority))
            .toList()
            .forEach(acceptor -> acceptor.action().accept(this));
        afterCommit.forEach(Runnable::run);
    }
}
