// Stand-in for Minecraft 1.20.1's MinecraftServer: its levels keyed by dimension, one game time
// that every level reads, players, difficulty and game rules. tick() advances the clock and posts
// each level's tick events; save() writes saved data and the game time to the run folder, and a
// new server on the same folder reads them back.
package net.minecraft.server;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final GameRules gameRules = new GameRules();
    private final Path runFolder;
    private final long seed;
    private Difficulty difficulty = Difficulty.NORMAL;
    private long gameTime;

    /** A null run folder keeps everything in memory. */
    public MinecraftServer(Path runFolder, long seed) {
        this.runFolder = runFolder;
        this.seed = seed;
        CompoundTag levelData = runFolder == null ? null : DimensionDataStorage.readTag(runFolder.resolve("level.dat"));
        if (levelData != null) {
            gameTime = levelData.m_128454_("Time");
        }
    }

    /** Adds a level whose ground is flat stone up to surfaceTopY before any feature places. */
    public ServerLevel addLevel(ResourceKey<Level> key, int surfaceTopY) {
        Path dataFolder = runFolder != null && key.equals(Level.OVERWORLD) ? runFolder.resolve("data") : null;
        ServerLevel level = new ServerLevel(this, key, seed, surfaceTopY, new DimensionDataStorage(dataFolder));
        levels.put(key, level);
        return level;
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return levels.get(Level.OVERWORLD);
    }

    /** getLevel(key) */
    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    public long getGameTime() {
        return gameTime;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    /** One server tick: the clock advances, then each level ticks between START and END events. */
    public void tick() {
        gameTime++;
        for (ServerLevel level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
    }

    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
        save();
    }

    public void save() {
        if (runFolder == null) {
            return;
        }
        m_129783_().m_8895_().save();
        CompoundTag levelData = new CompoundTag();
        levelData.m_128356_("Time", gameTime);
        DimensionDataStorage.writeTag(runFolder.resolve("level.dat"), levelData);
    }
}
