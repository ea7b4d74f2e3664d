/*
 * Checks InWorldRecipeContext. computeIfAbsent caches one value per data key, while
 * computeByIdentity keys by object identity, so two equal but distinct strings get distinct
 * values. Acceptors added with putAcceptor run once per id in ascending priority during run, and a
 * later registration under the same id replaces the earlier one. assertPlanning throws inside an
 * acceptor, and afterCommit callbacks run after every acceptor has finished.
 */
package dev.garnomex.lib.v2.recipe.util;

import static dev.garnomex.lib.v2.recipe.AnvilLibRecipe.of;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import org.junit.jupiter.api.Test;

class InWorldRecipeContextTest {
    @Test
    void acceptorsRunByPriorityOncePerIdThenAfterCommit() {
        InWorldRecipeContext context = new InWorldRecipeContext(new ServerLevel(), BlockPos.ZERO);
        InWorldRecipeData<List<String>> log = InWorldRecipeData.of(of("log"), (c, key) -> new ArrayList<>());
        assertSame(context.computeIfAbsent(log), context.computeIfAbsent(log));
        assertNotSame(context.computeByIdentity(new String("k"), Object::new), context.computeByIdentity(new String("k"), Object::new));

        context.afterCommit(() -> context.computeIfAbsent(log).add("after"));
        context.putAcceptor(of("commit"), 150, c -> c.computeIfAbsent(log).add("commit"));
        context.putAcceptor(of("validate"), -100, c -> c.computeIfAbsent(log).add("validate"));
        context.putAcceptor(of("commit"), 0, c -> {
            c.computeIfAbsent(log).add("replaced");
            assertThrows(IllegalStateException.class, c::assertPlanning);
        });
        // The log ends as validate (priority -100), then replaced (priority 0, which superseded
        // the commit acceptor at 150), then after.
        context.run(List.of(), 0);
        assertEquals(List.of("validate", "replaced", "after"), context.computeIfAbsent(log));
    }
}
