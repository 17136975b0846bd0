package com.pririra;

import com.pririra.world.saved.PrisonBossEncounterSavedData;

import example.ExampleServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The example server on a test's own run folder, with a fresh player id so no state leaks between tests. */
public final class PrisonTestServer implements AutoCloseable {
    public final ExampleServer example;
    public final ServerPlayer player;
    public final ServerLevel planet;
    private boolean stopped;

    /** Config lines are written to config/pririra-common.toml before the start; the rest stay default. */
    public PrisonTestServer(Path runFolder, String... configLines) {
        this(runFolder, UUID.randomUUID(), configLines);
    }

    public PrisonTestServer(Path runFolder, UUID playerId, String... configLines) {
        writeConfig(runFolder, configLines);
        example = new ExampleServer(runFolder, playerId);
        player = example.player;
        planet = example.planet;
    }

    public static void writeConfig(Path runFolder, String... lines) {
        if (lines.length == 0) {
            return;
        }
        try {
            Files.createDirectories(runFolder.resolve("config"));
            Files.writeString(runFolder.resolve("config/pririra-common.toml"), String.join("\n", lines) + "\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs input lines and returns the messages the player was sent meanwhile. */
    public List<String> run(String... lines) {
        int before = player.messages().size();
        for (String line : lines) {
            example.handle(line);
        }
        return List.copyOf(player.messages().subList(before, player.messages().size()));
    }

    /** A second player logged in on the planet at (x, z), as the host logs players in. */
    public ServerPlayer addPlayer(String name, int permissionLevel, double x, double z) {
        ServerPlayer other = new ServerPlayer(planet, name, UUID.randomUUID(), permissionLevel);
        other.m_7678_(x, 65, z, 0.0F, 0.0F);
        example.server.m_6846_().add(other);
        planet.m_7967_(other);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(other));
        return other;
    }

    /** Turns off the prisoner top-up, so that only the mod's bosses stand on the planet. */
    public PrisonTestServer withoutPrisoners() {
        example.server.getGameRules().set(net.minecraft.world.level.GameRules.f_46134_, false);
        return this;
    }

    public <T extends Entity> List<T> entities(Class<T> type) {
        return java.util.stream.StreamSupport.stream(planet.m_8583_().spliterator(), false)
                .filter(type::isInstance).map(type::cast).filter(Entity::m_6084_).toList();
    }

    public PrisonBossEncounterSavedData savedData() {
        return PrisonBossEncounterSavedData.get(example.server);
    }

    @Override
    public void close() {
        if (!stopped) {
            stopped = true;
            example.handle("stop");
        }
    }
}
