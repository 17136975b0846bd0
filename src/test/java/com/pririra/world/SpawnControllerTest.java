/*
 * Checks the prisoner top-up on a PrisonTestServer by counting Monster entities after set numbers
 * of ticks, under different spawnPool weights, a spawning density, a heat value, the difficulty
 * and withoutPrisoners.
 */
package com.pririra.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.init.MainEntities;
import com.pririra.PrisonTestServer;

import java.nio.file.Path;

import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.monster.Monster;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpawnControllerTest {
    @TempDir
    Path dir;

    @Test
    void onlyTypesWithAWeightAreSpawnedAndNoneWhenAllAreZero() {
        try (PrisonTestServer server = new PrisonTestServer(dir, "[spawnPool]", "redRibbonSoldierWeight = 0",
                "banditWeight = 0", "redRibbonRobot1Weight = 0", "redRibbonRobot2Weight = 0")) {
            server.run("tick 80");
            // With four weights at zero, 80 ticks bring eight monsters, every one of
            // RED_RIBBON_ROBOT3's type, the only type still weighted.
            assertEquals(8, server.entities(Monster.class).size());
            assertTrue(server.entities(Monster.class).stream()
                    .allMatch(monster -> monster.m_6095_() == MainEntities.RED_RIBBON_ROBOT3.get()));
        }
        // A second server in the same temp dir, opened after the first is closed, has every weight
        // at zero and must spawn none.
        try (PrisonTestServer server = new PrisonTestServer(dir, "[spawnPool]", "redRibbonSoldierWeight = 0",
                "banditWeight = 0", "redRibbonRobot1Weight = 0", "redRibbonRobot2Weight = 0", "redRibbonRobot3Weight = 0")) {
            server.run("tick 80");
            assertTrue(server.entities(Monster.class).isEmpty());
        }
    }

    @Test
    void theTopUpStopsAtTheTargetWhichHeatRaises() {
        try (PrisonTestServer server = new PrisonTestServer(dir, "[spawning]", "density = \"LOW\"")) {
            // Fourteen bandits are placed by hand before any tick, in a row along z.
            for (int index = 0; index < 14; index++) {
                Monster monster = MainEntities.BANDIT.get().m_20615_(server.planet);
                monster.m_7678_(30.5, 65, index + 0.5, 0, 0);
                server.planet.m_7967_(monster);
            }
            server.run("tick 59");
            assertEquals(14, server.entities(Monster.class).size());
            // Nothing is added through tick 59; the top-up runs on tick 60 and adds one, from 14
            // to 15.
            server.run("tick 1");
            assertEquals(15, server.entities(Monster.class).size());
            // Another 60 ticks add none, so 15 is the target under LOW density.
            server.run("tick 60");
            assertEquals(15, server.entities(Monster.class).size());
            // Heat 100 raises the target: the next 60-tick run lifts the count from 15 to 17.
            server.run("/dmzprison heat set 100", "tick 60");
            assertEquals(17, server.entities(Monster.class).size());
        }
    }

    @Test
    void noTopUpOnPeacefulOrWithMobSpawningOff() {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            // Difficulty is set on the server itself, outside server.run.
            server.example.server.setDifficulty(Difficulty.PEACEFUL);
            server.run("tick 80");
            assertTrue(server.entities(Monster.class).isEmpty());
            server.example.server.setDifficulty(Difficulty.NORMAL);
            // Back on NORMAL, withoutPrisoners on the same server must still leave no monsters
            // after 80 ticks.
            server.withoutPrisoners().run("tick 80");
            assertTrue(server.entities(Monster.class).isEmpty());
        }
    }
}
