/*
 * Rebuilds the terrain of the chunk the feature is placed in. For each of the 256 columns it sums
 * noise, mound, crater, ravine and rock spire offsets into a target height, then rewrites the
 * column around that height. Every random choice comes from hashing the world seed, a position or
 * feature cell, and a per-feature salt, so a column gets the same height no matter which chunk
 * generates first and neighbouring chunks meet without seams. Features sit on coarse cells, and
 * each column checks its own cell and the eight around it, so shapes near cell edges stay whole.
 */
package com.pririra.world.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Reshapes each chunk into rough barren ground with noise, mounds, craters,
 * ravines and rock spires. Near the origin the height stays at the base
 * surface and only fades into the rough terrain further out.
 */
public final class PrisonTerrainFeature extends Feature<NoneFeatureConfiguration>
{
	private static final int BASE_SURFACE_Y = 64;
	/**
	 * Columns are rewritten only up to Y 78, five blocks over the highest target height of 73;
	 * blocks higher up are left alone.
	 */
	private static final int MAX_EDIT_Y = BASE_SURFACE_Y + 14;
	/**
	 * Target heights are bounded to Y 54..73, ten below and nine above the base surface.
	 */
	private static final int MIN_TERRAIN_Y = BASE_SURFACE_Y - 10;
	private static final int MAX_TERRAIN_Y = BASE_SURFACE_Y + 9;
	/**
	 * Within 48 blocks of the origin the terrain stays at Y 64, and roughness ramps in until it
	 * reaches full strength at 96 blocks.
	 */
	private static final double SAFE_RADIUS = 48.0D;
	private static final double SAFE_TRANSITION_RADIUS = 96.0D;
	/**
	 * Each salt separates one feature's random stream, so two features on the same cell draw
	 * unrelated values.
	 */
	private static final long BROAD_NOISE_SALT = 0x6A09E667F3BCC909L;
	private static final long DETAIL_NOISE_SALT = 0xBB67AE8584CAA73BL;
	private static final long SMALL_CRATER_SALT = 0x3C6EF372FE94F82BL;
	private static final long MEDIUM_CRATER_SALT = 0xA54FF53A5F1D36F1L;
	private static final long MOUND_SALT = 0x510E527FADE682D1L;
	private static final long SURFACE_SALT = 0x9B05688C2B3E6C1FL;
	private static final long LARGE_CRATER_SALT = 0x1F83D9ABFB41BD6BL;
	private static final long RAVINE_SALT = 0x5BE0CD19137E2179L;
	private static final long ROCK_SPIRE_SALT = 0xCBBB9D5DC1059ED8L;

	public PrisonTerrainFeature(Codec<NoneFeatureConfiguration> codec)
	{
		super(codec);
	}

	@Override
	public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context)
	{
		WorldGenLevel level = context.m_159774_();
		// Only the chunk holding the placement origin is edited, one column at a time, and the
		// method reports success on every call.
		ChunkPos chunk = new ChunkPos(context.m_159777_());
		long seed = level.m_7328_();
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

		for (int localX = 0; localX < 16; localX++)
		{
			int worldX = chunk.m_45604_() + localX;
			for (int localZ = 0; localZ < 16; localZ++)
			{
				int worldZ = chunk.m_45605_() + localZ;
				int surfaceY = targetSurfaceY(seed, worldX, worldZ);
				reshapeColumn(level, cursor, seed, worldX, worldZ, surfaceY);
			}
		}

		return true;
	}

	private static int targetSurfaceY(long seed, int x, int z)
	{
		// Value noise lies in -1..1, so broad and detail together move the height by at most 2.15
		// blocks.
		double broad = valueNoise(seed, x, z, 72, BROAD_NOISE_SALT) * 1.45D;
		double detail = valueNoise(seed, x, z, 30, DETAIL_NOISE_SALT) * 0.70D;
		double mound = moundOffset(seed, x, z);
		// A cell holds a crater when its roll is at most the chance, so 0.62 fills about 62
		// percent of the 22-block cells, while medium craters fill about 34 percent of the
		// 58-block cells.
		double crater = craterOffset(seed, x, z, 22, 0.62D, 3.0D, 6.0D, 1.0D, 2.1D, SMALL_CRATER_SALT)
				+ craterOffset(seed, x, z, 58, 0.34D, 8.0D, 15.5D, 2.2D, 4.8D, MEDIUM_CRATER_SALT);
		double largeCrater = craterOffset(seed, x, z, 170, 0.30D, 18.0D, 30.0D, 4.8D, 7.5D, LARGE_CRATER_SALT);
		double ravine = ravineOffset(seed, x, z);
		double rockSpire = rockSpireOffset(seed, x, z);
		// x and z are widened to double before squaring, so distant coordinates cannot overflow
		// int.
		double distanceFromOrigin = Math.sqrt((double) x * x + (double) z * z);
		// The ratio runs from 0 at 48 blocks to 1 at 96 and is then eased. At 72 blocks it is 0.5,
		// and smooth(0.5) is also 0.5, so a summed offset of 6 becomes 64 + 3 = 67.
		double terrainStrength = Mth.m_14008_((distanceFromOrigin - SAFE_RADIUS) / (SAFE_TRANSITION_RADIUS - SAFE_RADIUS), 0.0D, 1.0D);
		terrainStrength = smooth(terrainStrength);
		// Offsets are added before scaling and rounding, so overlapping features stack before the
		// height is bounded to MIN_TERRAIN_Y..MAX_TERRAIN_Y.
		int height = BASE_SURFACE_Y + (int) Math.round((broad + detail + mound + crater + largeCrater + ravine + rockSpire) * terrainStrength);
		return Mth.m_14045_(height, MIN_TERRAIN_Y, MAX_TERRAIN_Y);
	}

	private static void reshapeColumn(WorldGenLevel level, BlockPos.MutableBlockPos cursor, long seed, int x, int z, int surfaceY)
	{
		// Rewrites from one block above the new surface up to MAX_EDIT_Y, so a column lowered
		// below its old ground does not keep the old blocks.
		for (int y = surfaceY + 1; y <= MAX_EDIT_Y; y++)
		{
			cursor.m_122178_(x, y, z);
			if (!level.m_8055_(cursor).m_60795_())
			{
				level.m_7731_(cursor, Blocks.f_50016_.m_49966_(), 2);
			}
		}

		// One foundation material is picked per column and fills the six blocks under the surface;
		// anything deeper is left as generated.
		BlockState foundation = foundationState(seed, x, z, surfaceY);
		for (int y = surfaceY - 6; y < surfaceY; y++)
		{
			cursor.m_122178_(x, y, z);
			level.m_7731_(cursor, foundation, 2);
		}

		cursor.m_122178_(x, surfaceY, z);
		level.m_7731_(cursor, surfaceState(seed, x, z, surfaceY), 2);
	}

	private static double moundOffset(long seed, int x, int z)
	{
		// A mound centre lies in the middle 70 percent of its 70-block cell and its radius is at
		// most 16, so a mound can reach into a neighbouring cell but no further, which the 3 by 3
		// search covers.
		int cellSize = 70;
		int cellX = Math.floorDiv(x, cellSize);
		int cellZ = Math.floorDiv(z, cellSize);
		double strongest = 0.0D;

		for (int offsetX = -1; offsetX <= 1; offsetX++)
		{
			for (int offsetZ = -1; offsetZ <= 1; offsetZ++)
			{
				int candidateX = cellX + offsetX;
				int candidateZ = cellZ + offsetZ;
				// A cell gets a mound only when its first roll is at most 0.23, which is about 23
				// percent of cells.
				if (unit(seed, candidateX, candidateZ, MOUND_SALT) > 0.23D)
				{
					continue;
				}

				double centerX = (candidateX + 0.15D + unit(seed, candidateX, candidateZ, MOUND_SALT + 1L) * 0.70D) * cellSize;
				double centerZ = (candidateZ + 0.15D + unit(seed, candidateX, candidateZ, MOUND_SALT + 2L) * 0.70D) * cellSize;
				double radius = 8.0D + unit(seed, candidateX, candidateZ, MOUND_SALT + 3L) * 8.0D;
				double distance = Math.hypot(x - centerX, z - centerZ);
				if (distance >= radius)
				{
					continue;
				}

				double normalized = distance / radius;
				double height = 1.4D + unit(seed, candidateX, candidateZ, MOUND_SALT + 4L) * 2.2D;
				// Height falls as (1 - n²)² from the centre to zero at the edge, so at half the
				// radius it is 0.5625 of the mound height. Where mounds overlap, the tallest wins
				// rather than their sum.
				strongest = Math.max(strongest, height * square(1.0D - normalized * normalized));
			}
		}

		return strongest;
	}

	/**
	 * Returns the deepest bowl plus the highest rim among the craters in the 3 by 3 cells, with
	 * radius and depth blended between their bounds by per-cell rolls.
	 */
	private static double craterOffset(
			long seed,
			int x,
			int z,
			int cellSize,
			double chance,
			double minimumRadius,
			double maximumRadius,
			double minimumDepth,
			double maximumDepth,
			long salt)
	{
		int cellX = Math.floorDiv(x, cellSize);
		int cellZ = Math.floorDiv(z, cellSize);
		double deepestBowl = 0.0D;
		double highestRim = 0.0D;

		for (int offsetX = -1; offsetX <= 1; offsetX++)
		{
			for (int offsetZ = -1; offsetZ <= 1; offsetZ++)
			{
				int candidateX = cellX + offsetX;
				int candidateZ = cellZ + offsetZ;
				if (unit(seed, candidateX, candidateZ, salt) > chance)
				{
					continue;
				}

				double centerX = (candidateX + 0.12D + unit(seed, candidateX, candidateZ, salt + 1L) * 0.76D) * cellSize;
				double centerZ = (candidateZ + 0.12D + unit(seed, candidateX, candidateZ, salt + 2L) * 0.76D) * cellSize;
				double radius = Mth.m_14139_(unit(seed, candidateX, candidateZ, salt + 3L), minimumRadius, maximumRadius);
				double depth = Mth.m_14139_(unit(seed, candidateX, candidateZ, salt + 4L), minimumDepth, maximumDepth);
				double distance = Math.hypot(x - centerX, z - centerZ);
				double normalized = distance / radius;

				if (normalized < 1.0D)
				{
					// A bowl is -depth at the centre and returns to zero at the radius, with the
					// same profile as a mound.
					double bowl = -depth * square(1.0D - normalized * normalized);
					deepestBowl = Math.min(deepestBowl, bowl);
				}
				else if (normalized < 1.18D)
				{
					// Past the radius a rim runs out to 1.18 radii. It is 0.75 high at the crater
					// edge and 0 at its outer end, so at 1.09 radii rimPosition is 0.5 and the rim
					// is 0.1875.
					double rimPosition = (normalized - 1.0D) / 0.18D;
					double rim = 0.75D * square(1.0D - rimPosition);
					highestRim = Math.max(highestRim, rim);
				}
			}
		}

		// Bowl and rim may come from different craters, so one crater's rim can lift the floor of
		// another's bowl.
		return deepestBowl + highestRim;
	}

	private static double ravineOffset(long seed, int x, int z)
	{
		// Ravine cells are 220 blocks, and about 18 percent of them hold a ravine.
		int cellSize = 220;
		int cellX = Math.floorDiv(x, cellSize);
		int cellZ = Math.floorDiv(z, cellSize);
		double deepest = 0.0D;

		for (int offsetX = -1; offsetX <= 1; offsetX++)
		{
			for (int offsetZ = -1; offsetZ <= 1; offsetZ++)
			{
				int candidateX = cellX + offsetX;
				int candidateZ = cellZ + offsetZ;
				if (unit(seed, candidateX, candidateZ, RAVINE_SALT) > 0.18D)
				{
					continue;
				}

				double centerX = (candidateX + 0.18D + unit(seed, candidateX, candidateZ, RAVINE_SALT + 1L) * 0.64D) * cellSize;
				double centerZ = (candidateZ + 0.18D + unit(seed, candidateX, candidateZ, RAVINE_SALT + 2L) * 0.64D) * cellSize;
				double angle = unit(seed, candidateX, candidateZ, RAVINE_SALT + 3L) * Math.PI * 2.0D;
				double halfLength = 22.0D + unit(seed, candidateX, candidateZ, RAVINE_SALT + 4L) * 28.0D;
				double halfWidth = 1.8D + unit(seed, candidateX, candidateZ, RAVINE_SALT + 5L) * 2.2D;
				double depth = 3.5D + unit(seed, candidateX, candidateZ, RAVINE_SALT + 6L) * 3.0D;

				double relativeX = x - centerX;
				double relativeZ = z - centerZ;
				// along and across are the column's coordinates rotated onto the ravine's axis,
				// making the ravine a rectangle 2 * halfLength long and 2 * halfWidth wide.
				double along = relativeX * Math.cos(angle) + relativeZ * Math.sin(angle);
				double across = Math.abs(-relativeX * Math.sin(angle) + relativeZ * Math.cos(angle));
				if (Math.abs(along) >= halfLength || across >= halfWidth)
				{
					continue;
				}

				// Depth fades to zero over the last 28 percent of the half length at each end.
				// With halfLength 30 and along 27, the fade is 3 / 8.4 ≈ 0.357, which eases to
				// about 0.29.
				double endFade = Mth.m_14008_((halfLength - Math.abs(along)) / (halfLength * 0.28D), 0.0D, 1.0D);
				endFade = smooth(endFade);
				// The cross section is deepest on the axis and reaches zero at halfWidth, and
				// jaggedness scales the depth between 0.56 and 1.0 with fine noise.
				double crossSection = 1.0D - square(across / halfWidth);
				double jaggedness = 0.78D + valueNoise(seed, x, z, 9, RAVINE_SALT + 7L) * 0.22D;
				deepest = Math.min(deepest, -depth * crossSection * endFade * jaggedness);
			}
		}

		return deepest;
	}

	private static double rockSpireOffset(long seed, int x, int z)
	{
		// Spire cells are 135 blocks and about 16 percent hold a spire, with radius 3..6 and
		// height 4..9.
		int cellSize = 135;
		int cellX = Math.floorDiv(x, cellSize);
		int cellZ = Math.floorDiv(z, cellSize);
		double highest = 0.0D;

		for (int offsetX = -1; offsetX <= 1; offsetX++)
		{
			for (int offsetZ = -1; offsetZ <= 1; offsetZ++)
			{
				int candidateX = cellX + offsetX;
				int candidateZ = cellZ + offsetZ;
				if (unit(seed, candidateX, candidateZ, ROCK_SPIRE_SALT) > 0.16D)
				{
					continue;
				}

				double centerX = (candidateX + 0.20D + unit(seed, candidateX, candidateZ, ROCK_SPIRE_SALT + 1L) * 0.60D) * cellSize;
				double centerZ = (candidateZ + 0.20D + unit(seed, candidateX, candidateZ, ROCK_SPIRE_SALT + 2L) * 0.60D) * cellSize;
				double radius = 3.0D + unit(seed, candidateX, candidateZ, ROCK_SPIRE_SALT + 3L) * 3.0D;
				double height = 4.0D + unit(seed, candidateX, candidateZ, ROCK_SPIRE_SALT + 4L) * 5.0D;
				double distance = Math.hypot(x - centerX, z - centerZ);
				if (distance >= radius)
				{
					continue;
				}

				double normalized = distance / radius;
				// This profile falls off more slowly near the centre than the mound profile,
				// giving steeper walls: at half the radius it is about 0.66 of the height, against
				// 0.56 for mounds.
				double profile = Math.pow(1.0D - normalized * normalized, 1.45D);
				highest = Math.max(highest, height * profile);
			}
		}

		return highest;
	}

	/**
	 * Each grid corner, spaced scale blocks apart, gets a fixed value in -1..1, and a column
	 * blends the four corners around it using eased fractions. floorDiv and floorMod keep negative
	 * coordinates in the right cell, so x = -1 at scale 30 lands in cell -1 with a fraction of
	 * 29/30.
	 */
	private static double valueNoise(long seed, int x, int z, int scale, long salt)
	{
		int gridX = Math.floorDiv(x, scale);
		int gridZ = Math.floorDiv(z, scale);
		double fractionX = smooth((double) Math.floorMod(x, scale) / scale);
		double fractionZ = smooth((double) Math.floorMod(z, scale) / scale);

		double northWest = signed(seed, gridX, gridZ, salt);
		double northEast = signed(seed, gridX + 1, gridZ, salt);
		double southWest = signed(seed, gridX, gridZ + 1, salt);
		double southEast = signed(seed, gridX + 1, gridZ + 1, salt);
		double north = Mth.m_14139_(fractionX, northWest, northEast);
		double south = Mth.m_14139_(fractionX, southWest, southEast);
		return Mth.m_14139_(fractionZ, north, south);
	}

	/** Picks a mixed material for the layers below the surface block. */
	private static BlockState foundationState(long seed, int x, int z, int surfaceY)
	{
		// Only low columns, at Y 58 or below, can get the first material, on about 38 percent of
		// rolls; all other columns split about 62 to 38 between the remaining two. Separate salts
		// keep this choice independent of the surface roll.
		if (surfaceY <= BASE_SURFACE_Y - 6 && unit(seed, x, z, SURFACE_SALT + 11L) < 0.38D)
		{
			return Blocks.f_152550_.m_49966_();
		}

		return unit(seed, x, z, SURFACE_SALT + 10L) < 0.62D ? Blocks.f_152496_.m_49966_()
				: Blocks.f_50069_.m_49966_();
	}

	/** Surface material follows the sculpted terrain rather than flat Y 64. */
	private static BlockState surfaceState(long seed, int x, int z, int surfaceY)
	{
		// Every rule below shares one selector roll per column, so order decides the outcome: an
		// earlier rule claims its selector range first, and later rules see only the columns it
		// passed over.
		double patch = valueNoise(seed, x, z, 13, SURFACE_SALT);
		double selector = unit(seed, x, z, SURFACE_SALT + 1L);
		double scar = valueNoise(seed, x, z, 31, SURFACE_SALT + 2L);

		// On low ground a selector under 0.42 ends the search here, and higher rolls fall through
		// to the general rules.
		if (surfaceY <= BASE_SURFACE_Y - 6)
		{
			if (selector < 0.16D)
			{
				return Blocks.f_50730_.m_49966_();
			}

			if (selector < 0.42D)
			{
				return Blocks.f_152550_.m_49966_();
			}
		}

		// scar and patch are noise in -1..1, so these thresholds mark broad patches of columns
		// rather than single blocks.
		if (scar > 0.58D && selector < 0.48D)
		{
			return selector < 0.22D ? Blocks.f_50137_.m_49966_() : Blocks.f_50730_.m_49966_();
		}

		// High ground at Y 70 or above takes one of two materials on selectors under 0.64 that
		// earlier rules left unclaimed.
		if (surfaceY >= BASE_SURFACE_Y + 6 && selector < 0.64D)
		{
			return selector < 0.24D ? Blocks.f_50137_.m_49966_() : Blocks.f_50334_.m_49966_();
		}

		if (patch > 0.52D && selector < 0.36D)
		{
			return Blocks.f_49994_.m_49966_();
		}

		if (patch < -0.38D && selector < 0.55D)
		{
			return Blocks.f_50334_.m_49966_();
		}

		// Columns that no rule claimed split at a selector of 0.58 between two materials.
		if (selector < 0.58D)
		{
			return Blocks.f_152496_.m_49966_();
		}

		return Blocks.f_50069_.m_49966_();
	}

	private static double signed(long seed, int x, int z, long salt)
	{
		// Maps unit's [0, 1) range to [-1, 1).
		return unit(seed, x, z, salt) * 2.0D - 1.0D;
	}

	private static double unit(long seed, int x, int z, long salt)
	{
		// The result depends only on seed, position and salt, never on generation order; the long
		// multiplications wrap on overflow before mixing.
		long mixed = seed
				^ (x * 0x9E3779B97F4A7C95L)
				^ (z * 0xC2B2AE3D27D4EB4FL)
				^ salt;
		mixed = mix64(mixed);
		// The top 53 bits times 2^-53 give a double in [0, 1) in which every value is exactly
		// representable.
		return (mixed >>> 11) * 0x1.0p-53D;
	}

	private static long mix64(long value)
	{
		// The shifts and multiplications spread every input bit across the word, so neighbouring
		// cells get unrelated values.
		value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
		value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
		return value ^ (value >>> 31);
	}

	private static double smooth(double value)
	{
		// Eases 0..1 with zero slope at both ends: 0 stays 0, 1 stays 1, 0.5 stays 0.5, and 0.25
		// becomes 0.15625.
		return value * value * (3.0D - 2.0D * value);
	}

	private static double square(double value)
	{
		return value * value;
	}
}
