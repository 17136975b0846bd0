/*
 * Checks that invalid config values are replaced by defaults on load and that the per-tier heat
 * gates are read from the config.
 */
package com.pririra.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pririra.PrisonTestServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BattleWorldConfigTest {
    @TempDir
    Path dir;

    @Test
    void valuesOutOfRangeOrOfAnotherKindFallBackToTheirDefaultsInTheFile() throws Exception {
        // Every value is invalid: HUGE is no density, 500 exceeds the kill-gain range, 0.5 is
        // refused for health and "yes" is a string, not a boolean; each must load as its default.
        try (PrisonTestServer server = new PrisonTestServer(dir, "[spawning]", "density = \"HUGE\"",
                "[combatHeat]", "normalKillGain = 500", "[saiyanBosses.raditz]", "maxHealth = 0.5", "enabled = \"yes\"")) {
            assertEquals(BattleWorldConfig.SpawnDensity.MEDIUM, BattleWorldConfig.SPAWN_DENSITY.get());
            assertEquals(2, BattleWorldConfig.COMBAT_HEAT_NORMAL_KILL_GAIN.get());
            assertEquals(450.0, BattleWorldConfig.RADITZ_MAX_HEALTH.get());
            assertTrue(BattleWorldConfig.RADITZ_ENABLED.get());
        }
        // After the stop the file itself holds the corrected defaults.
        String file = Files.readString(dir.resolve("config/pririra-common.toml"));
        assertTrue(file.contains("normalKillGain = 2") && file.contains("density = \"MEDIUM\""));
    }

    @Test
    void dangerTierGatesReadTheConfigAndRejectTiersOutsideOneToFive() {
        try (PrisonTestServer server = new PrisonTestServer(dir, "[encounterDirector]", "tier4MinimumHeat = 55")) {
            // Tier 1's gate is 0 and tier 4 reads the edited 55; tier 6 lies outside 1 to 5 and
            // throws.
            assertEquals(0, BattleWorldConfig.minimumHeatForDangerTier(1));
            assertEquals(55, BattleWorldConfig.minimumHeatForDangerTier(4));
            org.junit.jupiter.api.Assertions.assertThrows(IllegalArgumentException.class,
                    () -> BattleWorldConfig.minimumHeatForDangerTier(6));
        }
    }
}
