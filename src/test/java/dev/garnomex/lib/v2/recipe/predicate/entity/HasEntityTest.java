/*
 * Tests a predicate that only checks that enough matching entities sit in a box around the
 * recipe's block, optionally shifted by an offset, without taking any of them. It also checks that
 * the JSON codec fills in defaults, that the network codec round-trips a value, and that both
 * entity predicate types are registered under their ids. The spawn helper, shared with the
 * ingredient tests, creates an entity of the given type, places it and adds it to the level.
 */
package dev.garnomex.lib.v2.recipe.predicate.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import dev.garnomex.lib.v2.recipe.AnvilLibRecipe;
import dev.garnomex.lib.v2.recipe.init.recipe.LibRecipePredicateTypes;
import dev.garnomex.lib.v2.recipe.util.InWorldRecipeContext;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.fml.loading.StandInLauncher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HasEntityTest {
    @BeforeAll
    static void launch() {
        StandInLauncher.launch();
    }

    static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x, double y, double z) {
        T entity = type.create(level);
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    @Test
    void countsMatchesInRangeAroundOffsetAndReservesNothing() {
        ServerLevel level = new ServerLevel();
        spawn(level, EntityType.ZOMBIE, 1.5, 0.5, 0.5);
        spawn(level, EntityType.ZOMBIE, 0.5, 1.5, 0.5);
        spawn(level, EntityType.PIG, 0.5, 0.5, 0.5);
        spawn(level, EntityType.ZOMBIE, 2.5, 0.5, 0.5); // outside a range of 3 around the block's centre
        // A range of 3 around the centre at 0.5 reaches the zombies one block off but not the one
        // at 2.5.
        HasEntity two = HasEntity.builder().of(EntityType.ZOMBIE).range(3).count(2).build();
        HasEntity three = HasEntity.builder().of(EntityType.ZOMBIE).range(3).count(3).build();
        HasEntity shifted = HasEntity.builder().of(EntityType.ZOMBIE).offset(1, 0, 0).range(3).count(3).build();
        HasEntityIngredient take = HasEntityIngredient.builder().of(EntityType.ZOMBIE).range(3).count(2).build();

        // Two checks and one take share a batch: both checks pass on the two zombies in range
        // because checking reserves nothing, and take then removes those two, so the next run
        // finds none.
        assertEquals(1, new InWorldRecipeContext(level, BlockPos.ZERO).run(List.of(two, two, take), 1));
        assertEquals(0, new InWorldRecipeContext(level, BlockPos.ZERO).run(List.of(two), 1));
        spawn(level, EntityType.ZOMBIE, 0.5, 0.5, 0.5);
        spawn(level, EntityType.ZOMBIE, 0.5, 0.5, 0.5);
        // The two new zombies at the centre make only two in range, short of three; shifting the
        // centre one block along x brings the zombie at 2.5 in, which makes three.
        assertEquals(0, new InWorldRecipeContext(level, BlockPos.ZERO).run(List.of(three), 1));
        assertEquals(1, new InWorldRecipeContext(level, BlockPos.ZERO).run(List.of(shifted), 1));
    }

    @Test
    void decodesWithDefaultsAndStreamsBackEqual() {
        HasEntity.Type type = LibRecipePredicateTypes.HAS_ENTITY.get();
        HasEntity decoded = type.codec().codec()
            .parse(JsonOps.INSTANCE, JsonParser.parseString("{\"predicate\": {\"type\": \"minecraft:zombie\"}}")).getOrThrow();
        // Only the entity predicate is given, so offset 0, range 1 and count 1 are the defaults
        // filled in.
        assertEquals(HasEntity.builder().of(EntityType.ZOMBIE).offset(0, 0, 0).range(1).count(1).build(), decoded);

        // Giving a separate range for each axis, 4, 5 and 6, means the stream codec must carry
        // every field for the decoded value to compare equal.
        HasEntity sent = HasEntity.builder().of(EntityType.PIG).offset(1, 2, 3).range(4, 5, 6).count(2).build();
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        type.streamCodec().encode(buffer, sent);
        assertEquals(sent, type.streamCodec().decode(buffer));
    }

    @Test
    void typesAreRegisteredUnderTheirIds() {
        var registry = BuiltInRegistries.REGISTRY.getValue(AnvilLibRecipe.of("predicate_type"));
        // Each type looked up in the predicate type registry under its id must be the same object
        // as its registration, and a default-built predicate must report that same type.
        assertSame(registry.getValue(AnvilLibRecipe.of("has_entity")), LibRecipePredicateTypes.HAS_ENTITY.get());
        assertSame(registry.getValue(AnvilLibRecipe.of("has_entity_ingredient")), LibRecipePredicateTypes.HAS_ENTITY_INGREDIENT.get());
        assertSame(LibRecipePredicateTypes.HAS_ENTITY.get(), HasEntity.builder().build().getType());
        assertSame(LibRecipePredicateTypes.HAS_ENTITY_INGREDIENT.get(), HasEntityIngredient.builder().build().getType());
    }
}
