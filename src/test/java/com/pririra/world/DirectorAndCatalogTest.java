/*
 * Tests the encounter director and the boss catalog: which danger tier a heat value prefers, how
 * weights scale with tier distance, how the candidate pool and its fallback are built, how a
 * weighted pick follows a supplied random value, and how quest completion selects bosses and
 * variants. Quest inputs unlock bosses for the main player, and config lines passed to a fresh
 * server on the same folder change weights and gates.
 */
package com.pririra.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.init.MainEntities;
import com.pririra.PrisonTestServer;
import com.pririra.progression.DmzProgressionAccess;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DirectorAndCatalogTest {
    @TempDir
    Path dir;

    @Test
    void preferredTierIsTheHighestTierWhoseGateTheStakesReach() {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            // Defaults put the tier 2 gate at 20 and the tier 5 gate at 80, and 79 already reaches
            // tier 4, so the preferred tier is the highest whose gate the heat meets.
            assertEquals(List.of(1, 1, 2, 4, 5), List.of(PrisonEncounterDirector.preferredTierFor(0),
                    PrisonEncounterDirector.preferredTierFor(19), PrisonEncounterDirector.preferredTierFor(20),
                    PrisonEncounterDirector.preferredTierFor(79), PrisonEncounterDirector.preferredTierFor(80)));
        }
        // The second server rewrites the config with a tier 3 gate of 10, so 15 now prefers tier
        // 3.
        try (PrisonTestServer server = new PrisonTestServer(dir, "[encounterDirector]", "tier3MinimumHeat = 10")) {
            assertEquals(3, PrisonEncounterDirector.preferredTierFor(15));
        }
    }

    @Test
    void effectiveWeightScalesByTierDistanceAndTruncates() {
        // Raditz at weight 3 and Nappa, tier 2, at weight 40 make the factors readable: four times
        // at the preferred tier or one above it, twice one below, and lowerTierWeightPercent, 25,
        // two below.
        try (PrisonTestServer server = new PrisonTestServer(dir, "[encounterDirector]", "lowerTierWeightPercent = 25",
                "[saiyanBosses.raditz]", "weight = 3", "[saiyanBosses.nappa]", "weight = 40")) {
            server.run("quest saiyan_saga:1", "quest saiyan_saga:4");
            List<PrisonBossCatalog.BossSelection> pool = PrisonBossCatalog.unlockedFor(server.player);
            PrisonBossCatalog.BossSelection raditz = pool.get(0);
            PrisonBossCatalog.BossSelection nappa = pool.get(1);
            // Preferred 1 or 2 gives 40 × 4 = 160, preferred 3 gives 40 × 2 = 80 and preferred 4
            // gives 40 × 25% = 10.
            assertEquals(160, PrisonEncounterDirector.effectiveWeight(nappa, 1));
            assertEquals(160, PrisonEncounterDirector.effectiveWeight(nappa, 2));
            assertEquals(80, PrisonEncounterDirector.effectiveWeight(nappa, 3));
            assertEquals(10, PrisonEncounterDirector.effectiveWeight(nappa, 4));
            // Raditz at preferred 3 is two below: 3 × 25% = 0.75, truncated to 0.
            assertEquals(0, PrisonEncounterDirector.effectiveWeight(raditz, 3));
        }
    }

    @Test
    void poolKeepsBossesWhoseGateTheStakesReachAndOtherwiseFallsBackToTheLowestTier() {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            // With no quests done, choose has nothing to pick.
            assertTrue(PrisonEncounterDirector.choose(server.player, 0, RandomSource.create(1)).isEmpty());
            server.run("quest saiyan_saga:4", "quest saiyan_saga:5");
            // At heat 0 neither Nappa, gated at 20, nor the other unlocked boss is reachable, so
            // the pool falls back to the lowest unlocked tier, Nappa's tier 2, and reports that
            // tier as preferred.
            PrisonEncounterDirector.DirectorPool fallback = PrisonEncounterDirector.buildPool(server.player, 0);
            assertEquals(List.of("nappa"), ids(fallback.candidates()));
            assertEquals(2, fallback.preferredTier());
            assertTrue(fallback.fallbackUsed());

            // At heat 40 both gates are met, tier 3 is preferred and no fallback is needed.
            PrisonEncounterDirector.DirectorPool gated = PrisonEncounterDirector.buildPool(server.player, 40);
            assertEquals(List.of("nappa", "vegeta"), ids(gated.candidates()));
            assertEquals(3, gated.preferredTier());
            assertFalse(gated.fallbackUsed());
        }
    }

    @Test
    void chooseWalksTheEffectiveWeightsAndGivesNothingWhenTheyAreZero() {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            server.run("quest saiyan_saga:1", "quest saiyan_saga:4");
            // At stakes 20 Nappa is preferred (400) and Raditz adjacent (200): rolls 0-199 give Raditz.
            assertEquals("raditz", PrisonEncounterDirector.choose(server.player, 20, roll(199)).orElseThrow().definition().id());
            // Roll 200 is the first value past Raditz's 200, so it lands on Nappa.
            assertEquals("nappa", PrisonEncounterDirector.choose(server.player, 20, roll(200)).orElseThrow().definition().id());
            // A negative raw value must still map into the range and pick Nappa instead of
            // failing.
            assertEquals("nappa", PrisonEncounterDirector.choose(server.player, 20, roll(-1)).orElseThrow().definition().id());
        }
        // With the preferred percentage at 0, Raditz in the preferred tier at heat 0 weighs 0;
        // with a total of zero, choose returns empty even for roll 0.
        try (PrisonTestServer server = new PrisonTestServer(dir, "[encounterDirector]", "preferredTierWeightPercent = 0")) {
            server.run("quest saiyan_saga:1");
            assertTrue(PrisonEncounterDirector.choose(server.player, 0, roll(0)).isEmpty());
        }
    }

    @Test
    void theLatestCompletedVariantIsActiveAndExpandsInMemberOrder() {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            // frieza_saga:3 makes reinforcements the active variant; its members expand in order
            // to 16 entries, and the soldier type changes between index 9 and index 10.
            server.run("quest frieza_saga:3");
            PrisonBossCatalog.BossVariant variant =
                    PrisonBossCatalog.FRIEZA_SOLDIERS.activeVariantFor(server.player).orElseThrow();
            assertEquals("reinforcements", variant.id());
            List<PrisonBossCatalog.SpawnEntry> entries = variant.expandMembers();
            assertEquals(16, entries.size());
            assertEquals(MainEntities.SAGA_FRIEZA_SOLDIER2.get(), entries.get(9).entityType());
            assertEquals(MainEntities.SAGA_FRIEZA_SOLDIER3.get(), entries.get(10).entityType());
            // The lookup by boss id ignores case but findVariant does not, so Reinforcements is
            // not found.
            assertEquals("frieza_saga:1", PrisonBossCatalog.FRIEZA_SOLDIERS.firstUnlockQuestKey());
            assertTrue(PrisonBossCatalog.find("FRIEZA_SOLDIERS").isPresent());
            assertTrue(PrisonBossCatalog.FRIEZA_SOLDIERS.findVariant("Reinforcements").isEmpty());
        }
    }

    @Test
    void unlockedForDropsDisabledZeroWeightAndLockedBosses() {
        // Raditz, disabled, and Nappa, at weight 0, are dropped although their quests are done,
        // leaving only saibamen.
        try (PrisonTestServer server = new PrisonTestServer(dir, "[saiyanBosses.raditz]", "enabled = false",
                "[saiyanBosses.nappa]", "weight = 0")) {
            server.run("quest saiyan_saga:1", "quest saiyan_saga:3", "quest saiyan_saga:4");
            assertEquals(List.of("saibamen"), ids(PrisonBossCatalog.unlockedFor(server.player)));
        }
    }

    @Test
    void aPlayerWithoutQuestDataReadsAsUnavailableNotAsUnfinished() {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            // A player added through addPlayer has no quest data and reads as UNAVAILABLE, while
            // the main player with no quest done reads NOT_COMPLETED; status still lists Raditz,
            // with in pool false.
            ServerPlayer stranger = server.addPlayer("Stranger", 0, 4.5, 4.5);
            assertEquals(DmzProgressionAccess.QuestCompletion.UNAVAILABLE, DmzProgressionAccess.getRaditzCompletion(stranger));
            assertEquals(DmzProgressionAccess.QuestCompletion.NOT_COMPLETED, DmzProgressionAccess.getRaditzCompletion(server.player));
            assertTrue(server.run("/dmzprison status").contains("Raditz: unlocked by saiyan_saga:1 (not completed), "
                    + "active variant -, enabled true, weight 100, Danger Tier 1, minimum Heat 0, in pool false"));
        }
    }

    private static List<String> ids(List<PrisonBossCatalog.BossSelection> selections) {
        return selections.stream().map(selection -> selection.definition().id()).toList();
    }

    /**
     * A fixed random source: the override returning long gives back value and every other override
     * gives 0, so a test can pin the roll that choose walks through the weights.
     */
    private static RandomSource roll(long value) {
        return new RandomSource() {
            @Override
            public int m_188503_(int bound) {
                return 0;
            }

            @Override
            public double m_188500_() {
                return 0;
            }

            @Override
            public float m_188501_() {
                return 0;
            }

            @Override
            public long m_188505_() {
                return value;
            }
        };
    }
}
