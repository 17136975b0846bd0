// Stand-in for Minecraft 1.20.1's Level: a dimension of a server, reading the server's one clock,
// difficulty and game rules.
package net.minecraft.world.level;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));

    /** isClientSide: the stand-in only runs the server side. */
    public final boolean f_46443_ = false;
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final RandomSource random;

    protected Level(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        this.server = server;
        this.dimension = dimension;
        this.random = RandomSource.create(seed ^ dimension.location().hashCode());
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** getGameTime: every level reads the server's clock. */
    public long m_46467_() {
        return server.getGameTime();
    }

    /** getDifficulty */
    public Difficulty m_46791_() {
        return server.getDifficulty();
    }

    /** getGameRules */
    public GameRules m_46469_() {
        return server.getGameRules();
    }

    /** getServer */
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getRandom */
    public RandomSource m_213780_() {
        return random;
    }
}
