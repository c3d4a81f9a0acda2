// Stand-in for Sable (physics library): the sub-levels of one server level, by id; steps their physics each server tick.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class SubLevelContainer {
    /** Length of one physics step: one server tick. */
    public static final double TIME_STEP = 0.05;

    private static final Map<Level, SubLevelContainer> CONTAINERS = new WeakHashMap<>();

    private final ServerLevel level;
    private final Map<UUID, ServerSubLevel> subLevels = new LinkedHashMap<>();

    private SubLevelContainer(ServerLevel level) {
        this.level = level;
    }

    /** The level's container; null for a level that holds no sub-levels (not a server level). */
    public static SubLevelContainer getContainer(Level level) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return null;
        }
        synchronized (CONTAINERS) {
            return CONTAINERS.computeIfAbsent(serverLevel, l -> new SubLevelContainer(serverLevel));
        }
    }

    public SubLevel getSubLevel(UUID id) {
        return subLevels.get(id);
    }

    /** Makes a sub-level of the box between the two corners; its blocks stay where they are. */
    public ServerSubLevel assemble(BlockPos corner1, BlockPos corner2) {
        ServerSubLevel subLevel = new ServerSubLevel(level, UUID.randomUUID(), corner1, corner2);
        subLevels.put(subLevel.getUniqueId(), subLevel);
        return subLevel;
    }

    /** Host: one physics step of every sub-level. */
    public void tick() {
        for (ServerSubLevel subLevel : new ArrayList<>(subLevels.values())) {
            subLevel.tick(TIME_STEP);
        }
    }
}
