package dev.garnomex.lib.v2.recipe.cache;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * While open, item entities that would join the level are kept out of it and collected in {@link #drops()}.
 * Scopes may nest; the innermost open scope on the level catches.
 */
public final class EntityDropCapture implements AutoCloseable {
    private static final List<EntityDropCapture> OPEN = new ArrayList<>();

    static {
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, EntityJoinLevelEvent.class, EntityDropCapture::onJoin);
    }

    private final ServerLevel level;
    private final List<ItemEntity> drops = new ArrayList<>();

    public EntityDropCapture(ServerLevel level) {
        this.level = level;
        OPEN.add(this);
    }

    private static void onJoin(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof ItemEntity item)) {
            return;
        }
        for (EntityDropCapture scope : OPEN.reversed()) {
            if (scope.level == event.getLevel()) {
                scope.drops.add(item);
                event.setCanceled(true);
                return;
            }
        }
    }

    public List<ItemEntity> drops() {
        return List.copyOf(drops);
    }

    @Override
    public void close() {
        OPEN.remove(this);
    }
}
