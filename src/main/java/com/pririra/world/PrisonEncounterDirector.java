/*
 * Picks a weighted random prison boss for a player. buildPool narrows the player's unlocked bosses
 * to those whose minimum heat the stakes reach, or falls back to the lowest unlocked danger tier
 * when none qualify. choose then draws from that pool, with each weight scaled by how far the
 * boss's tier sits below the tier the stakes prefer.
 */
package com.pririra.world;

import com.pririra.config.BattleWorldConfig;

import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

/** Chooses prison random spawns from unlocked story bosses using stakes and story progress. */
public final class PrisonEncounterDirector
{
	private PrisonEncounterDirector()
	{
	}

	public static Optional<PrisonBossCatalog.BossSelection> choose(ServerPlayer player, int stakes, RandomSource random)
	{
		DirectorPool pool = buildPool(player, stakes);
		if (pool.candidates().isEmpty())
		{
			return Optional.empty();
		}

		long totalWeight = pool.candidates().stream()
				.mapToLong(candidate -> effectiveWeight(candidate, pool.preferredTier()))
				.sum();
		if (totalWeight <= 0L)
		{
			return Optional.empty();
		}

		// The roll falls in [0, totalWeight). Each candidate's weight is subtracted in list order,
		// and the first to push the roll below zero wins. With weights 5 and 3 the total is 8, and
		// a roll of 6 leaves 1 after the first and -2 after the second, so the second boss is
		// picked. A zero-weight candidate is never picked.
		long roll = Math.floorMod(random.m_188505_(), totalWeight);
		for (PrisonBossCatalog.BossSelection candidate : pool.candidates())
		{
			roll -= effectiveWeight(candidate, pool.preferredTier());
			if (roll < 0L)
			{
				return Optional.of(candidate);
			}
		}

		// Reached only if the loop ends without the roll dropping below zero.
		return Optional.of(pool.candidates().get(pool.candidates().size() - 1));
	}

	public static DirectorPool buildPool(ServerPlayer player, int stakes)
	{
		List<PrisonBossCatalog.BossSelection> storyPool = PrisonBossCatalog.unlockedFor(player);
		int preferredTier = preferredTierFor(stakes);
		List<PrisonBossCatalog.BossSelection> stakesPool = storyPool.stream()
				.filter(selection -> selection.definition().minimumHeat() <= stakes)
				.toList();
		if (!stakesPool.isEmpty())
		{
			return new DirectorPool(storyPool, stakesPool, preferredTier, false);
		}

		if (storyPool.isEmpty())
		{
			return new DirectorPool(storyPool, List.of(), preferredTier, false);
		}

		int lowestUnlockedTier = storyPool.stream()
				.mapToInt(selection -> selection.definition().dangerTier())
				.min()
				.orElse(1);
		List<PrisonBossCatalog.BossSelection> fallbackPool = storyPool.stream()
				.filter(selection -> selection.definition().dangerTier() == lowestUnlockedTier)
				.toList();
		// In the fallback the preferred tier becomes the lowest unlocked tier, so every fallback
		// candidate gets the preferred-tier percentage.
		return new DirectorPool(storyPool, fallbackPool, lowestUnlockedTier, true);
	}

	public static int preferredTierFor(int stakes)
	{
		int preferredTier = 1;
		// Keeps the highest tier from 2 to 5 whose configured heat threshold the stakes reach, and
		// 1 if none. For example, thresholds of 10 and 25 for tiers 2 and 3 give tier 2 for stakes
		// of 20.
		for (int tier = 2; tier <= 5; tier++)
		{
			if (stakes >= BattleWorldConfig.minimumHeatForDangerTier(tier))
			{
				preferredTier = tier;
			}
		}

		return preferredTier;
	}

	public static long effectiveWeight(PrisonBossCatalog.BossSelection selection, int preferredTier)
	{
		int tierDistance = preferredTier - selection.definition().dangerTier();
		int multiplierPercent;
		if (tierDistance <= 0)
		{
			multiplierPercent = BattleWorldConfig.DIRECTOR_PREFERRED_TIER_WEIGHT_PERCENT.get();
		}
		else if (tierDistance == 1)
		{
			multiplierPercent = BattleWorldConfig.DIRECTOR_ADJACENT_TIER_WEIGHT_PERCENT.get();
		}
		else
		{
			multiplierPercent = BattleWorldConfig.DIRECTOR_LOWER_TIER_WEIGHT_PERCENT.get();
		}

		// Bosses at or above the preferred tier get one configured percentage, those one tier
		// below get another, and lower tiers get a third. Weight 10 at 150 percent gives 15, while
		// the integer division rounds weight 10 at 33 percent down to 3.
		return (long) selection.definition().weight() * multiplierPercent / 100L;
	}

	/**
	 * storyPool holds every unlocked boss, candidates is what choose draws from, and fallbackUsed
	 * is true only for the lowest-tier fallback.
	 */
	public record DirectorPool(
			List<PrisonBossCatalog.BossSelection> storyPool,
			List<PrisonBossCatalog.BossSelection> candidates,
			int preferredTier,
			boolean fallbackUsed
	)
	{
	}
}
