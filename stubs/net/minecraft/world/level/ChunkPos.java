// Stand-in for Minecraft 1.20.1's ChunkPos: a 16 x 16 column of blocks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public record ChunkPos(int x, int z) {
    public ChunkPos(BlockPos pos) {
        this(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** getMinBlockX */
    public int m_45604_() {
        return x << 4;
    }

    /** getMinBlockZ */
    public int m_45605_() {
        return z << 4;
    }
}
