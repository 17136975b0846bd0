/*
 * Exercises PrisonBossEncounterSavedData on its own, with no server: loading an encounter from a
 * bare CompoundTag, cooldowns that expire at their end time and are dropped from the saved tag,
 * and how replacing and removing boss ids changes the encounter. The owner and two boss UUIDs are
 * fresh random values for each test instance.
 */
package com.pririra.world.saved;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

class PrisonBossEncounterSavedDataTest {
    private final UUID owner = UUID.randomUUID();
    private final UUID first = UUID.randomUUID();
    private final UUID second = UUID.randomUUID();

    @Test
    void aSingleActiveBossLoadsAsALegacyRaditzEncounterAndNoBossAsNone() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("ActiveOwner", owner);
        // An ActiveOwner with no ActiveBoss loads as no encounter.
        assertTrue(PrisonBossEncounterSavedData.load(tag).getActiveEncounter().isEmpty());

        tag.m_128362_("ActiveBoss", first);
        // With one ActiveBoss added, the tag loads as a raditz encounter with "standard" as its
        // second string, that single boss and 0L as its last value.
        PrisonBossEncounterSavedData.ActiveEncounter active =
                PrisonBossEncounterSavedData.load(tag).getActiveEncounter().orElseThrow();
        assertEquals(new PrisonBossEncounterSavedData.ActiveEncounter(owner, "raditz", "standard", Set.of(first), 0L), active);
    }

    @Test
    void anExpiredCooldownReadsAsNoneAndIsPruned() {
        PrisonBossEncounterSavedData data = new PrisonBossEncounterSavedData();
        data.setCooldownUntil(owner, 100L);
        // A cooldown until 100 still reads 100 at time 99 but 0 at time 100, so the end time
        // itself counts as expired.
        assertEquals(100L, data.getCooldownUntil(owner, 99L));
        assertEquals(0L, data.getCooldownUntil(owner, 100L));
        // Saving after that read writes an empty Cooldowns list.
        assertTrue(data.m_7176_(new CompoundTag()).m_128437_("Cooldowns", 10).isEmpty());
        data.setCooldownUntil(second, 100L);
        // Setting 0 over a live cooldown reads back as 0.
        data.setCooldownUntil(second, 0L);
        assertEquals(0L, data.getCooldownUntil(second, 0L));
    }

    @Test
    void removingTheLastBossCompletesAndOnlyAMatchingReplacementIsAccepted() {
        PrisonBossEncounterSavedData data = new PrisonBossEncounterSavedData();
        data.setActiveEncounter(owner, "burter_and_jeice", "standard", List.of(first, second), 0L);
        UUID replacement = UUID.randomUUID();
        // A replacement is refused when the third argument differs from the encounter's
        // "standard", or when the new id already belongs to the encounter, as second does; only
        // the matching call succeeds.
        assertFalse(data.replaceActiveBoss(owner, "burter_and_jeice", "other", first, replacement));
        assertFalse(data.replaceActiveBoss(owner, "burter_and_jeice", "standard", first, second));
        assertTrue(data.replaceActiveBoss(owner, "burter_and_jeice", "standard", first, replacement));

        // first was already replaced, so removing it gives (false, false, 0); removing replacement
        // then second gives (true, false, 1) and (true, true, 0), the last removal ending the
        // encounter.
        assertEquals(new PrisonBossEncounterSavedData.BossRemoval(false, false, 0), data.removeActiveBoss(first));
        assertEquals(new PrisonBossEncounterSavedData.BossRemoval(true, false, 1), data.removeActiveBoss(replacement));
        assertEquals(new PrisonBossEncounterSavedData.BossRemoval(true, true, 0), data.removeActiveBoss(second));
        assertTrue(data.getActiveEncounter().isEmpty());
    }
}
