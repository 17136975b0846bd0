// Stand-in for Minecraft 1.20.1's ServerLevelAccessor.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;

/**
 * Unlike Minecraft's interface, this one does not extend LevelAccessor.
 */
public interface ServerLevelAccessor {
    /** getLevel */
    ServerLevel m_6018_();

    /** getCurrentDifficultyAt */
    DifficultyInstance m_6436_(BlockPos pos);
}
