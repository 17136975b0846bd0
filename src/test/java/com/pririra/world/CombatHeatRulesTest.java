/*
 * Covers the combat heat rules: stage thresholds and spawn multipliers, clamping, timed decay,
 * resets on leaving, logout and stop, and which kills count. Heat is set either directly through
 * PrisonCombatHeatController or through scripted /dmzprison and tick inputs, then read back from
 * the player's snapshot.
 */
package com.pririra.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dragonminez.common.init.MainEntities;
import com.pririra.PrisonTestServer;

import java.nio.file.Path;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CombatHeatRulesTest {
    @TempDir
    Path dir;

    @Test
    void stagesAndSpawnMultipliersFollowTheThresholds() {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            // Each step of 20 heat is a stage and adds 0.1 to the multiplier, from 1.0 at 0 to 19
            // up to 1.5 at 100, which is a stage of its own, while 99 is still CRITICAL.
            int[] heats = {19, 20, 40, 60, 80, 99, 100};
            String[] stages = {"STABLE", "DISTURBANCE", "ALERT", "HIGH_ALERT", "CRITICAL", "CRITICAL", "PRISON_BREAK_RISK"};
            double[] multipliers = {1.0, 1.1, 1.2, 1.3, 1.4, 1.4, 1.5};
            for (int index = 0; index < heats.length; index++) {
                PrisonCombatHeatController.setHeat(server.player, heats[index]);
                assertEquals(stages[index], PrisonCombatHeatController.getSnapshot(server.player).stage().name());
                assertEquals(multipliers[index], PrisonCombatHeatController.getSpawnMultiplier(server.player));
            }
            // Only stage changes are announced: 0 to 19 stays STABLE and 80 to 99 stays CRITICAL.
            assertEquals(5, server.player.messages().size());
        }
    }

    @Test
    void heatIsClampedAndAZeroChangeIsRefused() {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            PrisonCombatHeatController.setHeat(server.player, 45);
            // 45 + 70 = 115 is clamped to 100 and 100 - 150 to 0, and a change of zero returns
            // false.
            PrisonCombatHeatController.addHeat(server.player, 70);
            assertEquals(100, PrisonCombatHeatController.getSnapshot(server.player).heat());
            PrisonCombatHeatController.addHeat(server.player, -150);
            assertEquals(0, PrisonCombatHeatController.getSnapshot(server.player).heat());
            assertFalse(PrisonCombatHeatController.addHeat(server.player, 0));
        }
    }

    @Test
    void decayWaitsForTheDelayThenPulsesAndOnlyGainsRestartTheDelay() {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            // Decay waits 1200 ticks, 60 seconds, after the last gain: at 1199 heat is still 30
            // and at 1200 it drops to 29.
            server.run("/dmzprison heat set 30", "tick 1199");
            assertEquals(30, heat(server));
            server.run("tick 1");
            assertEquals(29, heat(server));
            // Later pulses come every 200 ticks: 29 holds for 199 more ticks and the 200th takes
            // it to 28; the -5 makes 23 and the next pulse 22, so a loss does not restart the
            // wait.
            server.run("tick 199");
            assertEquals(29, heat(server));
            server.run("tick 1", "/dmzprison heat add -5", "tick 200");
            assertEquals(22, heat(server));
            // A gain of 5, 22 to 27, restarts the full 1200-tick wait before the next drop to 26.
            server.run("/dmzprison heat add 5", "tick 1199");
            assertEquals(27, heat(server));
            server.run("tick 1");
            assertEquals(26, heat(server));
        }
    }

    @Test
    void heatResetsOnLeavingLogoutAndServerStopAndCannotBeSetOffThePlanet() {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            // Setting heat off the planet is refused, and heat set before leaving is gone on
            // return.
            server.run("/dmzprison heat set 50", "goto overworld");
            assertFalse(PrisonCombatHeatController.setHeat(server.player, 10));
            server.run("goto planet");
            assertEquals(0, heat(server));

            server.run("/dmzprison heat set 50", "logout", "login");
            assertEquals(0, heat(server));

            server.run("/dmzprison heat set 50");
            // The stop event is posted directly while the test server keeps running, so the reset
            // is checked without ending the test.
            MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
            assertEquals(0, heat(server));
        }
    }

    @Test
    void onlyPrisonSpawnKillsCreditedToAPlayerRaiseHeat() {
        try (PrisonTestServer server = new PrisonTestServer(dir).withoutPrisoners()) {
            // Killing an untagged bandit gives no heat.
            addBandit(server, false);
            server.run("kill");
            assertEquals(0, heat(server));

            Monster prisoner = addBandit(server, true);
            // A death event without a killer on a tagged bandit gives no heat either; only the
            // kill input, credited to the player, adds the default gain of 2.
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(prisoner));
            assertEquals(0, heat(server));
            server.run("kill");
            assertEquals(2, heat(server));
        }
    }

    /**
     * Places a bandit at 30.5, 65, 0.5 on the planet, tagging it before it is added only when
     * prisonSpawn is true.
     */
    private static Monster addBandit(PrisonTestServer server, boolean prisonSpawn) {
        Monster bandit = MainEntities.BANDIT.get().m_20615_(server.planet);
        bandit.m_7678_(30.5, 65, 0.5, 0, 0);
        if (prisonSpawn) {
            PrisonSpawnTags.markPrisonSpawn(bandit);
        }
        server.planet.m_7967_(bandit);
        return bandit;
    }

    private static int heat(PrisonTestServer server) {
        return PrisonCombatHeatController.getSnapshot(server.player).heat();
    }
}
