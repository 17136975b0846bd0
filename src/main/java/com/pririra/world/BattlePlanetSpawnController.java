/*
 * Adds monsters around players on the battle planet on a fixed tick interval, on top of normal
 * spawning. For each living, non-spectator player it counts nearby monsters and scales the
 * configured target and cap by that player's heat multiplier from PrisonCombatHeatController. It
 * then asks supplementSpawns to fill the gap. That method tries random spots on a ring around the
 * player and spawns config-weighted monster types through the usual placement and Forge spawn
 * checks.
 */
package com.pririra.world;

import com.pririra.config.BattleWorldConfig;
import com.dragonminez.common.init.MainEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pririra", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BattlePlanetSpawnController {

    /**
     * Bounds both the counting area and the outer edge of the spawn ring, so new monsters land
     * inside the area that is counted next time.
     */
    private static final int SPAWN_RADIUS = 64;
    private static final int MIN_SPAWN_DISTANCE = 24;
    private static final int MAX_PLACEMENT_ATTEMPTS_MULTIPLIER = 4;

    private BattlePlanetSpawnController() {
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.level.f_46443_) {
            return;
        }
        if (!(event.level instanceof ServerLevel level)) {
            return;
        }
        if (!BattlePlanet.isBattlePlanet(level) || level.m_46791_() == Difficulty.PEACEFUL
                || !level.m_46469_().m_46207_(GameRules.f_46134_)) {
            return;
        }

        BattleWorldConfig.SpawnDensity density = BattleWorldConfig.SPAWN_DENSITY.get();
        // Runs only when m_46467_() is an exact multiple of intervalTicks, so with 200 it fires
        // once every 200 ticks; a density whose supplementsNaturalSpawns() is false turns this
        // controller off.
        if (!density.supplementsNaturalSpawns() || level.m_46467_() % density.intervalTicks() != 0L) {
            return;
        }

        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_6084_() || player.m_5833_()) {
                continue;
            }

            AABB searchArea = player.m_20191_().m_82400_(SPAWN_RADIUS);
            int nearbyMonsters = level.m_6443_(Monster.class, searchArea,
                monster -> monster.m_6084_() && monster.m_20280_(player) <= SPAWN_RADIUS * SPAWN_RADIUS).size();

            double heatMultiplier = PrisonCombatHeatController.getSpawnMultiplier(player);
            // Both limits are scaled by heat and then turned into ints by Mth.m_14165_; for
            // example, a target of 8 with a multiplier of 1.5 gives 12.
            int targetCount = Mth.m_14165_(density.targetCount() * heatMultiplier);
            int hardCap = Mth.m_14165_(density.hardCap() * heatMultiplier);
            if (nearbyMonsters >= targetCount || nearbyMonsters >= hardCap) {
                continue;
            }

            // Takes the smallest of the batch and the two gaps; batch 4, target 12, cap 10 and 8
            // nearby gives min(4, min(4, 2)) = 2, and both gaps are positive because the check
            // above skipped players at either limit.
            int wanted = Math.min(density.spawnBatch(), Math.min(targetCount - nearbyMonsters, hardCap - nearbyMonsters));
            supplementSpawns(level, player, wanted);
        }
    }

    /**
     * Loops until wanted monsters have spawned or wanted * 4 tries are used up, so fewer may
     * spawn; any failed candidate spends a try, and wanted 0 does nothing.
     */
    private static void supplementSpawns(ServerLevel level, ServerPlayer player, int wanted) {
        RandomSource random = level.m_213780_();
        int spawned = 0;
        int attempts = 0;
        int maxAttempts = wanted * MAX_PLACEMENT_ATTEMPTS_MULTIPLIER;

        while (spawned < wanted && attempts++ < maxAttempts) {
            // Random point on the ring between MIN_SPAWN_DISTANCE and SPAWN_RADIUS around the player
            int distance = MIN_SPAWN_DISTANCE + random.m_188503_(SPAWN_RADIUS - MIN_SPAWN_DISTANCE + 1);
            double angle = random.m_188500_() * (float) (Math.PI * 2.0D);
            int x = Mth.m_14107_(player.m_20185_() + Mth.m_14089_((float) angle) * distance);
            int z = Mth.m_14107_(player.m_20189_() + Mth.m_14031_((float) angle) * distance);

            // x >> 4 and z >> 4 turn block coordinates into chunk coordinates; a candidate in a
            // chunk that fails this check is skipped but still counts as a try.
            if (!level.m_7232_(x >> 4, z >> 4)) {
                continue;
            }

            // The height comes from the MOTION_BLOCKING_NO_LEAVES heightmap, so the candidate sits
            // at the top of that column.
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos spawnPos = new BlockPos(x, y, z);

            EntityType<? extends Monster> type = chooseMonster(random);
            // The ring keeps distance only from the player being served, so the check against
            // every player is still needed; a null type means every weight is zero, and each try
            // is then wasted.
            if (type == null || isTooCloseToAnyPlayer(level, spawnPos) ||
                !trySpawnMonster(level, spawnPos, type, random)) {
                continue;
            }

            spawned++;
        }
    }

    /**
     * True when any non-spectator player is closer than 24 blocks (576 squared) to the block
     * centre.
     */
    private static boolean isTooCloseToAnyPlayer(ServerLevel level, BlockPos pos) {
        double minimumDistanceSquared = MIN_SPAWN_DISTANCE * MIN_SPAWN_DISTANCE;
        double x = pos.m_123341_() + 0.5D;
        double y = pos.m_123342_();
        double z = pos.m_123343_() + 0.5D;
        for (ServerPlayer player : level.m_6907_()) {
            if (!player.m_5833_() && player.m_20275_(x, y, z) < minimumDistanceSquared) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false at the first failed step: placement rules, entity creation, then Forge's
     * position check; the caller counts that as a spent try.
     */
    private static boolean trySpawnMonster(ServerLevel level, BlockPos pos,
                                           EntityType<? extends Monster> type, RandomSource random) {
        if (!SpawnPlacements.m_217074_(type, level, MobSpawnType.NATURAL, pos, random)) {
            return false;
        }

        Monster monster = type.m_20615_(level);
        if (monster == null) {
            return false;
        }

        monster.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D,
            random.m_188501_() * 360.0F, 0.0F);
        if (!ForgeEventFactory.checkSpawnPosition(monster, level, MobSpawnType.NATURAL)) {
            return false;
        }

        // Finalizing as NATURAL fires MobSpawnEvent.FinalizeSpawn, where BattlePlanetSpawnRules
        // tags the monster as a prison spawn, so kills of these monsters raise heat too.
        ForgeEventFactory.onFinalizeSpawn(monster, level, level.m_6436_(pos),
            MobSpawnType.NATURAL, null, null);
        return level.m_7967_(monster);
    }

    // Weighted pick over the configured weights; null when all weights are zero
    private static EntityType<? extends Monster> chooseMonster(RandomSource random) {
        int red = BattleWorldConfig.RED_RIBBON_SOLDIER_WEIGHT.get();
        int bandit = BattleWorldConfig.BANDIT_WEIGHT.get();
        int robot1 = BattleWorldConfig.RED_RIBBON_ROBOT1_WEIGHT.get();
        int robot2 = BattleWorldConfig.RED_RIBBON_ROBOT2_WEIGHT.get();
        int robot3 = BattleWorldConfig.RED_RIBBON_ROBOT3_WEIGHT.get();
        int totalWeight = red + bandit + robot1 + robot2 + robot3;
        if (totalWeight <= 0) {
            return null;
        }

        // Subtracting each weight in turn walks the cumulative ranges; weights 5, 3, 2, 0, 0 give
        // a total of 10, and a roll of 6 drops to 1 after red and to -2 after bandit, so it
        // returns BANDIT.
        int roll = random.m_188503_(totalWeight);
        if ((roll -= red) < 0) {
            return MainEntities.RED_RIBBON_SOLDIER.get();
        }
        if ((roll -= bandit) < 0) {
            return MainEntities.BANDIT.get();
        }
        if ((roll -= robot1) < 0) {
            return MainEntities.RED_RIBBON_ROBOT1.get();
        }
        if ((roll -= robot2) < 0) {
            return MainEntities.RED_RIBBON_ROBOT2.get();
        }
        return MainEntities.RED_RIBBON_ROBOT3.get();
    }
}
