/* Stand-in for the host's class, written for this project (see README, stubs/): only what the project calls. */
package net.minecraft.advancements.criterion;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * Conditions on an entity; here only its type: one type, or a tag of types, or any (both null).
 * JSON: {@code {"type": "minecraft:zombie"}}, {@code {"type": "#ns:tag"}} or {@code {}}.
 */
public record EntityPredicate(EntityType<?> type, TagKey<EntityType<?>> tag) {
    private static final ResourceLocation ENTITY_TYPE = BuiltInRegistries.ENTITY_TYPE.key();

    public static final Codec<EntityPredicate> CODEC = Codec.of(predicate -> {
        JsonObject object = new JsonObject();
        if (predicate.type != null) object.addProperty("type", BuiltInRegistries.ENTITY_TYPE.getKey(predicate.type).toString());
        if (predicate.tag != null) object.addProperty("type", "#" + predicate.tag.location());
        return object;
    }, json -> {
        if (!(json instanceof JsonObject object)) return DataResult.error(() -> "Not an entity predicate: " + json);
        if (!object.has("type")) return DataResult.success(new EntityPredicate(null, null));
        String id = object.get("type").getAsString();
        if (id.startsWith("#")) return DataResult.success(new EntityPredicate(null, TagKey.create(ENTITY_TYPE, ResourceLocation.parse(id.substring(1)))));
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(ResourceLocation.parse(id));
        return type == null ? DataResult.error(() -> "Unknown entity type " + id) : DataResult.success(new EntityPredicate(type, null));
    });

    /**
     * The level and position are not read here, and only the type is tested; the real predicate
     * also checks location, distance, flags and other conditions.
     */
    public boolean matches(ServerLevel level, Vec3 position, Entity entity) {
        return entity != null && (type == null || entity.getType() == type) && (tag == null || entity.getType().is(tag));
    }

    public static class Builder {
        private EntityType<?> type;
        private TagKey<EntityType<?>> tag;

        public static Builder entity() {
            return new Builder();
        }

        /**
         * The lookup is ignored here; the real builder uses it to resolve the type or tag.
         */
        public Builder of(HolderGetter<EntityType<?>> lookup, EntityType<?> type) {
            this.type = type;
            return this;
        }

        public Builder of(HolderGetter<EntityType<?>> lookup, TagKey<EntityType<?>> tag) {
            this.tag = tag;
            return this;
        }

        public EntityPredicate build() {
            return new EntityPredicate(type, tag);
        }
    }
}
