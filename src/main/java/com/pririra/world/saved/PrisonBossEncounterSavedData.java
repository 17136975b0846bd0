/*
 * Keeps per-player cooldown deadlines and at most one active boss encounter as server saved data,
 * reading them from NBT in load and writing the same keys back in m_7176_. The public methods read
 * and change the cooldown map and the encounter field, and every change is followed by a call to
 * m_77762_. The encounter is an immutable record, so each change to its boss set copies the set,
 * edits the copy and builds a new record with the start time carried over.
 */
package com.pririra.world.saved;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class PrisonBossEncounterSavedData extends SavedData {

	private static final String DATA_NAME = "pririra_raditz_encounters";
	private static final String COOLDOWNS = "Cooldowns";
	private static final String PLAYER = "Player";
	private static final String UNTIL = "Until";
	private static final String ACTIVE_OWNER = "ActiveOwner";
	private static final String ACTIVE_ENCOUNTER = "ActiveEncounter";
	private static final String ACTIVE_VARIANT = "ActiveVariant";
	private static final String ACTIVE_BOSS = "ActiveBoss";
	private static final String ACTIVE_BOSSES = "ActiveBosses";
	private static final String BOSS = "Boss";
	private static final String ACTIVE_SINCE = "ActiveSince";

	/**
	 * Deadline per player UUID, compared against the now value that callers pass in; an entry is
	 * dropped when it is read after it has expired.
	 */
	private final Map<UUID, Long> cooldowns = new HashMap<>();
	/**
	 * Null when no encounter is active; only one encounter is tracked at a time.
	 */
	private ActiveEncounter activeEncounter;

	/**
	 * Passes load, the no-argument constructor and DATA_NAME together, so stored and fresh data
	 * come back as the same type.
	 */
	public static PrisonBossEncounterSavedData get(MinecraftServer server) {
		return server.m_129783_().m_8895_().m_164861_(
				PrisonBossEncounterSavedData::load,
				PrisonBossEncounterSavedData::new,
				DATA_NAME
		);
	}

	public static PrisonBossEncounterSavedData load(CompoundTag tag) {
		PrisonBossEncounterSavedData data = new PrisonBossEncounterSavedData();
		// 10 = compound tag type
		ListTag cooldownTags = tag.m_128437_(COOLDOWNS, 10);
		for (int index = 0; index < cooldownTags.size(); index++) {
			CompoundTag cooldownTag = cooldownTags.m_128728_(index);
			if (cooldownTag.m_128403_(PLAYER)) {
				data.cooldowns.put(cooldownTag.m_128342_(PLAYER), cooldownTag.m_128454_(UNTIL));
			}
		}

		// An encounter is restored only when ActiveOwner exists and at least one boss id is found;
		// otherwise the field stays null.
		if (tag.m_128403_(ACTIVE_OWNER)) {
			Set<UUID> bossIds = new LinkedHashSet<>();
			ListTag bossTags = tag.m_128437_(ACTIVE_BOSSES, 10);
			for (int index = 0; index < bossTags.size(); index++) {
				CompoundTag bossTag = bossTags.m_128728_(index);
				if (bossTag.m_128403_(BOSS)) {
					bossIds.add(bossTag.m_128342_(BOSS));
				}
			}
			// The single ActiveBoss key is read only when the ActiveBosses list yields no ids.
			if (bossIds.isEmpty() && tag.m_128403_(ACTIVE_BOSS)) {
				bossIds.add(tag.m_128342_(ACTIVE_BOSS));
			}
			if (!bossIds.isEmpty()) {
				// Blank ids fall back to raditz and standard.
				String encounterId = tag.m_128461_(ACTIVE_ENCOUNTER);
				String variantId = tag.m_128461_(ACTIVE_VARIANT);
				data.activeEncounter = new ActiveEncounter(
						tag.m_128342_(ACTIVE_OWNER),
						encounterId.isBlank() ? "raditz" : encounterId,
						variantId.isBlank() ? "standard" : variantId,
						bossIds,
						tag.m_128454_(ACTIVE_SINCE)
				);
			}
		}
		return data;
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		ListTag cooldownTags = new ListTag();
		this.cooldowns.forEach((player, until) -> {
			CompoundTag cooldownTag = new CompoundTag();
			cooldownTag.m_128362_(PLAYER, player);
			cooldownTag.m_128356_(UNTIL, until);
			cooldownTags.add(cooldownTag);
		});
		tag.m_128365_(COOLDOWNS, cooldownTags);

		if (this.activeEncounter != null) {
			tag.m_128362_(ACTIVE_OWNER, this.activeEncounter.ownerId());
			tag.m_128359_(ACTIVE_ENCOUNTER, this.activeEncounter.encounterId());
			tag.m_128359_(ACTIVE_VARIANT, this.activeEncounter.variantId());
			tag.m_128356_(ACTIVE_SINCE, this.activeEncounter.startedAt());
			ListTag bossTags = new ListTag();
			for (UUID bossId : this.activeEncounter.bossIds()) {
				CompoundTag bossTag = new CompoundTag();
				bossTag.m_128362_(BOSS, bossId);
				bossTags.add(bossTag);
			}
			tag.m_128365_(ACTIVE_BOSSES, bossTags);
			// Also writes one id under ActiveBoss, matching the fallback in load; the record's set
			// comes from Set.copyOf, whose iteration order is unspecified, so which id is written
			// is not fixed.
			this.activeEncounter.bossIds().stream().findFirst()
					.ifPresent(bossId -> tag.m_128362_(ACTIVE_BOSS, bossId));
		}
		return tag;
	}

	/**
	 * Returns 0 when the player has no live cooldown, and removes an entry whose deadline is at or
	 * before now: with until 100, now 100 returns 0 and drops the entry, while now 99 returns 100.
	 */
	public long getCooldownUntil(UUID playerId, long now) {
		Long until = this.cooldowns.get(playerId);
		if (until == null) {
			return 0L;
		}
		if (until <= now) {
			this.cooldowns.remove(playerId);
			this.m_77762_();
			return 0L;
		}
		return until;
	}

	public void setCooldownUntil(UUID playerId, long until) {
		// A deadline of zero or less clears the entry instead of storing it.
		if (until <= 0L) {
			this.cooldowns.remove(playerId);
		} else {
			this.cooldowns.put(playerId, until);
		}
		this.m_77762_();
	}

	public Optional<ActiveEncounter> getActiveEncounter() {
		return Optional.ofNullable(this.activeEncounter);
	}

	public void setActiveEncounter(
			UUID ownerId,
			String encounterId,
			String variantId,
			Collection<UUID> bossIds,
			long startedAt
	) {
		// An empty set is refused because removeActiveBoss treats an empty set as a finished
		// encounter.
		if (bossIds.isEmpty()) {
			throw new IllegalArgumentException("A prison Boss Encounter must contain at least one entity");
		}
		this.activeEncounter = new ActiveEncounter(
				ownerId,
				encounterId,
				variantId,
				new LinkedHashSet<>(bossIds),
				startedAt
		);
		this.m_77762_();
	}

	/**
	 * With bosses {A, B}, removing A gives found true, completed false, remaining 1; removing B
	 * next clears the encounter and gives found true, completed true, remaining 0. An unknown id,
	 * or no active encounter, gives NOT_FOUND.
	 */
	public BossRemoval removeActiveBoss(UUID bossId) {
		if (this.activeEncounter == null || !this.activeEncounter.bossIds().contains(bossId)) {
			return BossRemoval.NOT_FOUND;
		}
		// The record's set is immutable, so the removal works on a mutable copy.
		Set<UUID> remaining = new LinkedHashSet<>(this.activeEncounter.bossIds());
		remaining.remove(bossId);
		if (remaining.isEmpty()) {
			this.activeEncounter = null;
			this.m_77762_();
			return new BossRemoval(true, true, 0);
		}
		this.activeEncounter = new ActiveEncounter(
				this.activeEncounter.ownerId(),
				this.activeEncounter.encounterId(),
				this.activeEncounter.variantId(),
				remaining,
				this.activeEncounter.startedAt()
		);
		this.m_77762_();
		return new BossRemoval(true, false, remaining.size());
	}

	public boolean replaceActiveBoss(
			UUID ownerId,
			String encounterId,
			String variantId,
			UUID previousBossId,
			UUID replacementBossId
	) {
		// Owner, encounter and variant must all match, the previous id must be tracked and the
		// replacement must not be; a replacement already in the set would otherwise shrink it by
		// one.
		if (this.activeEncounter == null
				|| !this.activeEncounter.ownerId().equals(ownerId)
				|| !this.activeEncounter.encounterId().equals(encounterId)
				|| !this.activeEncounter.variantId().equals(variantId)
				|| !this.activeEncounter.bossIds().contains(previousBossId)
				|| this.activeEncounter.bossIds().contains(replacementBossId)) {
			return false;
		}
		Set<UUID> updated = new LinkedHashSet<>(this.activeEncounter.bossIds());
		updated.remove(previousBossId);
		updated.add(replacementBossId);
		this.activeEncounter = new ActiveEncounter(
				ownerId,
				encounterId,
				variantId,
				updated,
				this.activeEncounter.startedAt()
		);
		this.m_77762_();
		return true;
	}

	/**
	 * Clears only when the given owner holds the encounter, and reports whether anything was
	 * cleared.
	 */
	public boolean clearActiveForOwner(UUID ownerId) {
		if (this.activeEncounter == null || !this.activeEncounter.ownerId().equals(ownerId)) {
			return false;
		}
		this.activeEncounter = null;
		this.m_77762_();
		return true;
	}

	public void clearActiveEncounter() {
		// Clears whatever the owner is, calling m_77762_ only when there was something to clear.
		if (this.activeEncounter != null) {
			this.activeEncounter = null;
			this.m_77762_();
		}
	}

	public record ActiveEncounter(
			UUID ownerId,
			String encounterId,
			String variantId,
			Set<UUID> bossIds,
			long startedAt
	) {
		/**
		 * Set.copyOf makes the stored set immutable and throws NullPointerException on a null id.
		 */
		public ActiveEncounter {
			bossIds = Set.copyOf(bossIds);
		}
	}

	public record BossRemoval(boolean found, boolean completed, int remaining) {

		/**
		 * One shared result for every miss, with found false and remaining 0.
		 */
		private static final BossRemoval NOT_FOUND = new BossRemoval(false, false, 0);
	}
}
