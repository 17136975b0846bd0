// Stand-in for DragonMineZ's StatsProvider: the stats attached to each player. A player that has
// none attached reads as no data.
package com.dragonminez.common.stats;

import net.minecraft.world.entity.Entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public final class StatsProvider {
    private static final Map<UUID, StatsData> STATS = new HashMap<>();

    private StatsProvider() {
    }

    public static Optional<StatsData> get(StatsCapability capability, Entity entity) {
        return Optional.ofNullable(STATS.get(entity.m_20148_()));
    }

    public static StatsData attach(Entity entity) {
        return STATS.computeIfAbsent(entity.m_20148_(), id -> new StatsData());
    }
}
