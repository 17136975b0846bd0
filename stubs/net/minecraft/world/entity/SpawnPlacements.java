// Stand-in for Minecraft 1.20.1's SpawnPlacements: answers plainly that a mob may stand in an
// empty block above a solid one.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;

public final class SpawnPlacements {
    private SpawnPlacements() {
    }

    /** checkSpawnRules(type, level, spawnType, pos, random) */
    public static boolean m_217074_(EntityType<?> type, ServerLevelAccessor level, MobSpawnType spawnType,
                                    BlockPos pos, RandomSource random) {
        BlockPos below = new BlockPos(pos.m_123341_(), pos.m_123342_() - 1, pos.m_123343_());
        return level.m_6018_().m_8055_(pos).m_60795_() && !level.m_6018_().m_8055_(below).m_60795_();
    }
}
