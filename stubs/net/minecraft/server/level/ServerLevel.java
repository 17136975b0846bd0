// Stand-in for Minecraft 1.20.1's ServerLevel: its entities by UUID, its blocks (flat stone up to
// a given height, then whatever features set), the chunks generated so far, and its saved data.
// addFreshEntity posts EntityJoinLevelEvent. Placement and collision checks answer plainly: a
// block is free when it is air.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public class ServerLevel extends Level implements WorldGenLevel {
    public static final int MIN_Y = -64;

    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Set<ChunkPos> generatedChunks = new HashSet<>();
    private final DimensionDataStorage dataStorage;
    private final long seed;
    private final int surfaceTopY;
    private int highestPlacedY = MIN_Y;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed, int surfaceTopY,
                       DimensionDataStorage dataStorage) {
        super(server, dimension, seed);
        this.seed = seed;
        this.surfaceTopY = surfaceTopY;
        this.dataStorage = dataStorage;
    }

    /** players */
    public List<ServerPlayer> m_6907_() {
        return entities.values().stream()
                .filter(ServerPlayer.class::isInstance)
                .map(ServerPlayer.class::cast)
                .toList();
    }

    /** getEntitiesOfClass(class, box, predicate) */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.values().stream()
                .filter(type::isInstance)
                .map(type::cast)
                .filter(entity -> entity.m_20191_().intersects(box) && filter.test(entity))
                .toList();
    }

    public void markChunkGenerated(int chunkX, int chunkZ) {
        generatedChunks.add(new ChunkPos(chunkX, chunkZ));
    }

    /** hasChunk(chunkX, chunkZ) */
    public boolean m_7232_(int chunkX, int chunkZ) {
        return generatedChunks.contains(new ChunkPos(chunkX, chunkZ));
    }

    /** getHeight(type, x, z): one above the highest block that is not air. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = Math.max(surfaceTopY, highestPlacedY); y >= MIN_Y; y--) {
            if (!m_8055_(new BlockPos(x, y, z)).m_60795_()) {
                return y + 1;
            }
        }
        return MIN_Y;
    }

    /** addFreshEntity: false when a spawn was cancelled or EntityJoinLevelEvent was canceled. */
    public boolean m_7967_(Entity entity) {
        if (entity instanceof Mob mob && mob.isSpawnCancelled()) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        entity.setLevel(this);
        entities.put(entity.m_20148_(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.m_20148_(), entity);
    }

    /** noCollision(entity): the blocks at the entity's feet and head are air. */
    public boolean m_45786_(Entity entity) {
        int x = Mth.m_14107_(entity.m_20185_());
        int y = Mth.m_14107_(entity.getY());
        int z = Mth.m_14107_(entity.m_20189_());
        return m_8055_(new BlockPos(x, y, z)).m_60795_() && m_8055_(new BlockPos(x, y + 1, z)).m_60795_();
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** getAllEntities: a copy, so entities may be discarded while it is walked. */
    public Iterable<Entity> m_8583_() {
        return List.copyOf(entities.values());
    }

    /** getEntity(uuid): null when no such entity is loaded. */
    public Entity m_8791_(UUID id) {
        return entities.get(id);
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    @Override
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance(m_46791_());
    }

    @Override
    public long m_7328_() {
        return seed;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState placed = blocks.get(pos);
        if (placed != null) {
            return placed;
        }
        int y = pos.m_123342_();
        return y >= MIN_Y && y <= surfaceTopY ? Blocks.f_50069_.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos.immutable(), state);
        if (!state.m_60795_()) {
            highestPlacedY = Math.max(highestPlacedY, pos.m_123342_());
        }
        return true;
    }
}
