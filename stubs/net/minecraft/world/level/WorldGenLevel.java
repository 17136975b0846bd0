// Stand-in for Minecraft 1.20.1's WorldGenLevel: what a feature reads and writes while it places.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface WorldGenLevel extends ServerLevelAccessor {
    /** getSeed */
    long m_7328_();

    /** getBlockState */
    BlockState m_8055_(BlockPos pos);

    /** setBlock(pos, state, flags) */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);
}
