/*
 * Checks the boss encounter rules end to end on a PrisonTestServer. Each test writes settings
 * under a [bossEncounters] section, then drives ticks, commands and players through server.run,
 * and asserts on the messages it returns, the DBSagasEntity instances in the world and the active
 * encounter in the saved data. Timings are counted in ticks, 20 to a second, so a setting in
 * seconds or minutes shows up as a multiple of 20 or 1200 ticks. RefuseThirdBoss is a static Forge
 * listener that stays registered once loaded, so its static switch and counter must be set around
 * the one test that uses it.
 */
package com.pririra.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.init.entities.sagas.DBSagasEntity;
import com.dragonminez.common.stats.StatsProvider;
import com.pririra.PrisonTestServer;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EncounterRulesTest {
    /**
     * Compared as an exact string against what server.run returns, so any change to the
     * announcement text must be made here too.
     */
    private static final String WARNING = "Warning: Raditz has been released into the prison!";

    @TempDir
    Path dir;

    /**
     * Puts the [bossEncounters] header first so every setting passed lands in that section, and
     * runs the quest saiyan_saga:1 step before handing the server back, so every test starts from
     * the state that step leaves.
     */
    private PrisonTestServer server(String... settings) {
        String[] lines = new String[settings.length + 1];
        lines[0] = "[bossEncounters]";
        System.arraycopy(settings, 0, lines, 1, settings.length);
        PrisonTestServer server = new PrisonTestServer(dir, lines).withoutPrisoners();
        server.run("quest saiyan_saga:1");
        return server;
    }

    @Test
    void theFirstRollWaitsForTheMinimumStay() {
        try (PrisonTestServer server = server("minimumStaySeconds = 10", "checkIntervalSeconds = 1", "spawnChancePercent = 100")) {
            // With a 10 s minimum stay, 200 ticks (10 s) bring no roll; the next 20 ticks, one 1 s
            // check, bring the warning since the chance is 100%.
            assertEquals(List.of(), server.run("tick 200"));
            assertEquals(List.of(WARNING), server.run("tick 20"));
        }
    }

    @Test
    void anUnqualifiedPlayerNearbyAbandonsTheWarningAndBlocksRolls() {
        try (PrisonTestServer server = server("minimumStaySeconds = 0", "checkIntervalSeconds = 5",
                "spawnChancePercent = 100", "warningSeconds = 2")) {
            // With no minimum stay, the warning arrives within the first 20 ticks.
            assertEquals(List.of(WARNING), server.run("tick 20"));
            // Guest joins without having completed saiyan_saga:1.
            ServerPlayer guest = server.addPlayer("Guest", 0, 10.5, 10.5);
            // These 140 ticks cover the 2 s (40-tick) warning and a full 5 s (100-tick) check, yet
            // nothing is announced and no boss exists, so the pending warning was dropped and
            // rolls stayed blocked.
            assertEquals(List.of(), server.run("tick 40", "tick 100"));
            assertTrue(server.entities(DBSagasEntity.class).isEmpty());

            // Once Guest has the quest too, a single 5 s check brings a fresh warning.
            StatsProvider.attach(guest).getPlayerQuestData().completeQuest("saiyan_saga:1");
            assertEquals(List.of(WARNING), server.run("tick 100"));
        }
    }

    @Test
    void oneEncounterAtATimeIsReservedAgainstOtherPlayers() {
        try (PrisonTestServer server = server("minimumStaySeconds = 0", "checkIntervalSeconds = 1",
                "spawnChancePercent = 100", "warningSeconds = 1")) {
            ServerPlayer other = server.addPlayer("Other", 0, 40.5, 0.5);
            StatsProvider.attach(other).getPlayerQuestData().completeQuest("saiyan_saga:1");
            // Across 140 ticks the main player gets the warning and, after the 1 s delay, the
            // appearance, while Other, though qualified, gets nothing because the encounter is
            // already taken.
            assertEquals(List.of(WARNING, "Raditz has appeared!"), server.run("tick 20", "tick 20", "tick 100"));
            assertEquals(List.of(), other.messages());

            DBSagasEntity raditz = server.entities(DBSagasEntity.class).get(0);
            raditz.m_7678_(20.5, 65, 0.5, 0, 0);
            // After Raditz is moved and killed, 20 ticks are enough for Other to receive the
            // warning, so the reservation ends with the encounter.
            server.run("kill", "tick 20");
            assertEquals(List.of(WARNING), other.messages());
        }
    }

    @Test
    void aDefeatedEncounterStartsTheOwnersCooldown() {
        try (PrisonTestServer server = server("minimumStaySeconds = 0", "checkIntervalSeconds = 1",
                "spawnChancePercent = 100", "warningSeconds = 0", "cooldownMinutes = 1")) {
            // With no warning delay, the second 20 ticks bring the appearance, and the kill gives
            // the defeat that starts the 1 minute cooldown.
            assertEquals(List.of(WARNING, "Raditz has appeared!", "Raditz has been defeated!"),
                    server.run("tick 20", "tick 20", "kill"));
            // 1180 ticks later there is still no warning; the next 20 ticks complete 1200 ticks,
            // 60 s, and a roll succeeds again.
            assertEquals(List.of(), server.run("tick 1180"));
            assertEquals(List.of(WARNING), server.run("tick 20"));
        }
    }

    @Test
    void anEncounterPastItsTimeoutIsCleared() {
        // A zero spawn chance keeps rolls from adding anything, so only the forced encounter is in
        // play.
        try (PrisonTestServer server = server("activeEncounterTimeoutMinutes = 1", "spawnChancePercent = 0")) {
            server.run("/dmzprison force raditz", "tick 1180");
            // 1180 ticks after forcing, Raditz is still there; 20 more reach the 1 minute
            // (1200-tick) timeout, after which both the entity and the saved encounter are gone.
            assertEquals(1, server.entities(DBSagasEntity.class).size());
            server.run("tick 20");
            assertTrue(server.entities(DBSagasEntity.class).isEmpty());
            assertTrue(server.savedData().getActiveEncounter().isEmpty());
        }
    }

    @Test
    void unloadedBossesKeepTheEncounterForTheGraceThenItEndsAndTheyAreRefusedOnReturn() {
        try (PrisonTestServer server = server("spawnChancePercent = 0")) {
            server.run("/dmzprison force raditz");
            DBSagasEntity raditz = server.entities(DBSagasEntity.class).get(0);
            server.planet.removeEntity(raditz);
            server.run("tick 600");
            // 600 ticks (30 s) after the boss left the level the encounter still holds; by 620 it
            // has ended, so the grace runs out between the two.
            assertTrue(server.savedData().getActiveEncounter().isPresent());
            server.run("tick 20");
            assertTrue(server.savedData().getActiveEncounter().isEmpty());
            // Once the encounter is over, m_7967_ must give false for the same Raditz.
            assertFalse(server.planet.m_7967_(raditz));
        }
    }

    @Test
    void aSpawnThatFailsPartWayLeavesNoMemberAndNoEncounter() {
        try (PrisonTestServer server = server()) {
            // Writing this static field loads RefuseThirdBoss and runs its static block,
            // registering the listener before the spawn; joins is reset because the count is
            // static and outlives each test.
            RefuseThirdBoss.joins = 0;
            RefuseThirdBoss.active = true;
            List<String> messages = server.run("/dmzprison force saibamen");
            // Switched off right after the spawn so joins from later steps are neither counted nor
            // cancelled.
            RefuseThirdBoss.active = false;
            assertEquals(List.of("The encounter could not find room to spawn."), messages);
            // Three joins show the spawn got as far as the third boss; the two that had joined
            // must then be gone as well.
            assertEquals(3, RefuseThirdBoss.joins);
            assertTrue(server.entities(DBSagasEntity.class).isEmpty());
            assertTrue(server.savedData().getActiveEncounter().isEmpty());
        }
    }

    @Test
    void leavingLoggingOutOrDyingCancelsTheOwnersEncounter() {
        try (PrisonTestServer server = server()) {
            // Each pass forces Raditz, makes the owner leave in one way, then brings them back to
            // the planet, so the next pass starts from the same place.
            for (String leave : new String[] {"goto overworld", "logout", "die"}) {
                server.run("/dmzprison force raditz", leave, "login", "goto planet");
                // The leave word is the assertion message, naming the case that failed.
                assertTrue(server.entities(DBSagasEntity.class).isEmpty(), leave);
                assertTrue(server.savedData().getActiveEncounter().isEmpty(), leave);
            }
        }
    }

    @Test
    void onlyATransformCarrierOfTheActiveEncounterIsAdopted() {
        try (PrisonTestServer server = server()) {
            server.run("/dmzprison force raditz");
            // Raditz spawns with transformation disabled and Zarbon does not, so only Zarbon can
            // transform later in this test.
            assertTrue(server.entities(DBSagasEntity.class).get(0).isTransformationDisabled());
            server.run("kill", "/dmzprison force zarbon");
            DBSagasEntity zarbon = server.entities(DBSagasEntity.class).get(0);
            assertFalse(zarbon.isTransformationDisabled());

            // forged is a fresh entity of Zarbon's type given the two persistent tags an encounter
            // member would carry, with a random UUID ending the key and the main player as owner;
            // m_7967_ must give false for it.
            DBSagasEntity forged = (DBSagasEntity) zarbon.m_6095_().m_20615_(server.planet);
            forged.getPersistentData().m_128359_("dmz_quest_key", "pririra_prison|zarbon|standard|" + UUID.randomUUID());
            forged.getPersistentData().m_128359_("dmz_quest_owner", server.player.m_20148_().toString());
            assertFalse(server.planet.m_7967_(forged));

            server.run("transform", "transform");
            DBSagasEntity latest = server.entities(DBSagasEntity.class).get(0);
            // After two transforms the encounter lists exactly one boss id, the newest
            // DBSagasEntity's, so the transformed boss took the place of the previous one rather
            // than joining it.
            assertEquals(List.of(latest.m_20148_()), List.copyOf(server.savedData().getActiveEncounter().orElseThrow().bossIds()));
            // The kill reports the heat alert ahead of the defeat message.
            assertEquals(List.of("Prison alert: Disturbance (Combat Heat 20)", "Zarbon has been defeated!"), server.run("kill"));
        }
    }

    /** Cancels the join of the third saga boss while active, as a host refusing an entity would. */
    public static final class RefuseThirdBoss {
        /**
         * Static because Forge calls the static onJoin, which has no instance to read state from.
         */
        static boolean active;
        static int joins;

        static {
            // Registering the class, not an instance, subscribes its static @SubscribeEvent
            // methods; this runs once, when the class is first used.
            MinecraftForge.EVENT_BUS.register(RefuseThirdBoss.class);
        }

        @SubscribeEvent
        public static void onJoin(EntityJoinLevelEvent event) {
            // Only saga bosses joining while active are counted; the third is cancelled, and those
            // before and after it pass since the check is == 3.
            if (active && event.getEntity() instanceof DBSagasEntity && ++joins == 3) {
                event.setCanceled(true);
            }
        }
    }
}
