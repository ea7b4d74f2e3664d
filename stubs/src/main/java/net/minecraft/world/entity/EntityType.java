/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A kind of entity, registered under {@code minecraft:<name>}; {@link #create} makes one in a level. */
public final class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", ExperienceOrb::new);
    public static final EntityType<Player> PLAYER = register("player", Player::new);
    /**
     * In this stub, pigs are created as plain Mob and zombies as plain Monster, unlike the game,
     * where these types create Pig and Zombie entities.
     */
    public static final EntityType<Mob> PIG = register("pig", Mob::new);
    public static final EntityType<Monster> ZOMBIE = register("zombie", Monster::new);

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;

    private EntityType(EntityFactory<T> factory) {
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.parse(name), new EntityType<>(factory));
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return BuiltInRegistries.ENTITY_TYPE.getOrThrow(tag).contains(this);
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }
}
