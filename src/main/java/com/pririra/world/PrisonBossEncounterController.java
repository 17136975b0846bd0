/*
 * Runs random boss encounters on the battle-planet level. A level tick once per second checks each
 * living, non-spectator player, rolls against a configured chance, warns the player, and after a
 * delay spawns a group of bosses near them. The single active encounter lives in server-wide saved
 * data. Per-player timers (next roll, pending warning, missing-boss grace) live in an in-memory
 * map keyed by player id. Death, dimension-change, logout, login and entity-join handlers keep
 * these two stores consistent, and forceEncounter offers a direct spawn path that skips the roll
 * and the warning.
 */
package com.pririra.world;

import com.pririra.config.BattleWorldConfig;
import com.pririra.progression.DmzProgressionAccess;
import com.pririra.world.saved.PrisonBossEncounterSavedData;
import com.dragonminez.common.init.entities.sagas.DBSagasEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pririra", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PrisonBossEncounterController {
    private static final int TICKS_PER_SECOND = 20;
    private static final int TICKS_PER_MINUTE = TICKS_PER_SECOND * 60;
    /**
     * Number of random ring positions tried for each group member; if all of them fail, the whole
     * group spawn is abandoned.
     */
    private static final int PLACEMENT_ATTEMPTS = 24;
    /**
     * Compared squared (400) against every non-spectator player, the owner included, so a
     * configured minimum spawn distance below 20 cannot place a boss closer than 20 blocks to the
     * owner.
     */
    private static final int MINIMUM_DISTANCE_FROM_ANY_PLAYER = 20;
    /**
     * Compared squared (9) against positions already chosen for earlier members of the same spawn.
     */
    private static final int MINIMUM_GROUP_MEMBER_SEPARATION = 3;
    /**
     * Thirty seconds, which is 600 ticks, during which an owned encounter with no loaded bosses is
     * still treated as active.
     */
    private static final int ACTIVE_ENTITY_MISSING_GRACE_SECONDS = 30;
    private static final int INVALID_QUEST_OBJECTIVE_INDEX = Integer.MIN_VALUE;
    /**
     * Marks the quest-key tag as holding encounter carrier data; hasTransformCarrier and
     * readTransformCarrier test for this exact prefix.
     */
    private static final String TRANSFORM_CARRIER_PREFIX = "pririra_prison|";
    /**
     * Keys under which applyTransformationOverrides stores the four transformation values as
     * doubles in persistent data.
     */
    private static final String TRANSFORM_TRIGGER_TAG = "dmz_quest_tf_trigger";
    private static final String TRANSFORM_HEALTH_MULTIPLIER_TAG = "dmz_quest_tf_hp_mult";
    private static final String TRANSFORM_MELEE_MULTIPLIER_TAG = "dmz_quest_tf_melee_mult";
    private static final String TRANSFORM_KI_MULTIPLIER_TAG = "dmz_quest_tf_ki_mult";
    /**
     * In-memory only and never saved: entries are created lazily, removed when a player leaves the
     * level, dies there, or logs out, and all are dropped on server stop.
     */
    private static final Map<UUID, EncounterState> PLAYER_STATES = new HashMap<>();

    private PrisonBossEncounterController() {
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Only the end phase of a server-side ServerLevel is handled.
        if (event.phase != TickEvent.Phase.END || event.level.f_46443_ || !(event.level instanceof ServerLevel level)) return;
        // Work runs once every 20 ticks of this level's time, so all tick deadlines below resolve
        // at one-second granularity; for example, a warning due at tick 1010 fires on the 1020
        // pass.
        if (!BattlePlanet.isBattlePlanet(level) || level.m_46467_() % TICKS_PER_SECOND != 0) return;
        long now = level.m_7654_().m_129783_().m_46467_();
        PrisonBossEncounterSavedData savedData = PrisonBossEncounterSavedData.get(level.m_7654_());
        // Reconciling first clears timed-out or mismatched encounters, and pruning absent players
        // discards encounters whose owners left. Players are then evaluated against an up-to-date
        // record.
        reconcileActiveEncounter(level, savedData, now);
        removeAbsentPlayerStates(level, savedData);
        for (ServerPlayer player : level.m_6907_()) {
            // Dead players and spectators get no state and do not advance any timer.
            if (!player.m_6084_() || player.m_5833_()) continue;
            // A newly seen player starts with nextRollAt set to now plus the minimum stay, so
            // arriving never triggers an immediate roll.
            EncounterState state = PLAYER_STATES.computeIfAbsent(
                    player.m_20148_(),
                    ignored -> EncounterState.onEntry(now)
            );
            processPlayer(level, player, state, savedData, now);
        }
    }

    /**
     * Decides in fixed order: no unlocked boss resets; a live owned encounter waits; a pending
     * warning is spawned once due; otherwise a new roll may start a warning.
     */
    private static void processPlayer(
            ServerLevel level,
            ServerPlayer player,
            EncounterState state,
            PrisonBossEncounterSavedData savedData,
            long now
    ) {
        // With nothing unlocked, any pending warning is dropped and the next roll is pushed back
        // one check interval.
        if (PrisonBossCatalog.unlockedFor(player).isEmpty()) {
            state.cancelWarning();
            state.nextRollAt = now + secondsToTicks(BattleWorldConfig.BOSS_ENCOUNTER_CHECK_INTERVAL_SECONDS.get());
            return;
        }

        // While this player's encounter has a loaded boss, or is still inside the missing grace
        // period, no warning or roll proceeds.
        if (hasOwnedActiveEncounter(level, player, state, savedData, now)) return;

        // A warningSpawnAt of -1 means no warning is pending.
        if (state.warningSpawnAt >= 0L) {
            if (now < state.warningSpawnAt) return;
            // The stored ids are resolved again here because only ids are kept during the warning;
            // an id no longer in the catalog yields null and cancels the spawn.
            PrisonBossCatalog.BossDefinition definition = state.pendingEncounterId == null
                    ? null
                    : PrisonBossCatalog.find(state.pendingEncounterId).orElse(null);
            PrisonBossCatalog.BossVariant variant = definition == null || state.pendingVariantId == null
                    ? null
                    : definition.findVariant(state.pendingVariantId).orElse(null);
            // Clearing the warning before validation means every branch below ends it, whether the
            // spawn happens or not.
            state.cancelWarning();
            // These checks are repeated at spawn time: the definition is still enabled, the owner
            // has finished the variant's unlock quest, nothing is reserved by another player or
            // active, and no unqualified player stands nearby. Any failure waits a full interval.
            if (definition == null
                    || variant == null
                    || !definition.enabled()
                    || !DmzProgressionAccess.hasCompletedQuest(player, variant.unlockQuestKey())
                    || hasEncounterReservedByOther(level, player.m_20148_(), savedData)
                    || hasNearbyUnqualifiedPlayer(level, player, variant)) {
                state.nextRollAt = now + secondsToTicks(BattleWorldConfig.BOSS_ENCOUNTER_CHECK_INTERVAL_SECONDS.get());
                return;
            }
            // A spawn failure (no valid position, entity creation, or world insertion) also defers
            // the next roll by one interval.
            if (!spawnEncounter(level, player, new PrisonBossCatalog.BossSelection(definition, variant), savedData, now)) {
                state.nextRollAt = now + secondsToTicks(BattleWorldConfig.BOSS_ENCOUNTER_CHECK_INTERVAL_SECONDS.get());
                return;
            }
            // Resetting the grace marker keeps leftover missing time from counting against the new
            // encounter.
            state.activeMissingSince = -1L;
            player.m_213846_(Component.m_237110_(
                    "event.pririra.boss.spawned",
                    Component.m_237115_(definition.translationKey())
            ));
            return;
        }

        // Both the saved cooldown set after a defeat and the in-memory roll timer must have
        // passed.
        long cooldownUntil = savedData.getCooldownUntil(player.m_20148_(), now);
        if (now < cooldownUntil || now < state.nextRollAt) return;
        // Another player's warning, an active encounter, or a living prison boss blocks rolling
        // without charging the interval, so this player is checked again on the next one-second
        // pass.
        if (hasEncounterReservedByOther(level, player.m_20148_(), savedData)) return;
        // The interval is charged before the chance roll, so a failed roll, an empty selection, or
        // a nearby unqualified player all wait a full interval.
        state.nextRollAt = now + secondsToTicks(BattleWorldConfig.BOSS_ENCOUNTER_CHECK_INTERVAL_SECONDS.get());
        // The draw is 0 to 99 and passes only when below the configured percent; with 25, draws
        // 0–24 pass (25%), 0 never passes, and 100 or more always passes.
        if (level.m_213780_().m_188503_(100) >= BattleWorldConfig.BOSS_ENCOUNTER_SPAWN_CHANCE_PERCENT.get()) return;
        // The player's current combat heat and the level's random source go to the director, which
        // picks both definition and variant.
        int heat = PrisonCombatHeatController.getSnapshot(player).heat();
        PrisonBossCatalog.BossSelection selection = PrisonEncounterDirector
                .choose(player, heat, level.m_213780_())
                .orElse(null);
        if (selection == null || hasNearbyUnqualifiedPlayer(level, player, selection.variant())) return;
        PrisonBossCatalog.BossDefinition definition = selection.definition();
        // Only ids are stored, so the selection is resolved freshly and revalidated when the
        // warning expires.
        state.pendingEncounterId = definition.id();
        state.pendingVariantId = selection.variant().id();
        state.warningSpawnAt = now + secondsToTicks(BattleWorldConfig.BOSS_ENCOUNTER_WARNING_SECONDS.get());
        player.m_213846_(Component.m_237110_(
                "event.pririra.boss.warning",
                Component.m_237115_(definition.translationKey())
        ));
    }

    /**
     * Spawns the given definition and variant at once, skipping the unlock, enabled, chance,
     * cooldown and nearby-player checks. It refuses only outside the battle planet or when an
     * encounter or living prison boss already exists, and reports which case happened.
     */
    public static ForceResult forceEncounter(
            ServerPlayer player,
            PrisonBossCatalog.BossDefinition definition,
            PrisonBossCatalog.BossVariant variant
    ) {
        if (!BattlePlanet.isBattlePlanet(player.m_284548_())) return ForceResult.NOT_IN_PRISON;
        ServerLevel level = player.m_284548_();
        PrisonBossEncounterSavedData savedData = PrisonBossEncounterSavedData.get(level.m_7654_());
        if (savedData.getActiveEncounter().isPresent() || hasActivePrisonBoss(level)) {
            return ForceResult.ACTIVE_ENCOUNTER_EXISTS;
        }
        // A state is ensured so that grace tracking and cooldown reset apply to this encounter.
        // Any warning of this player is dropped, even if the forced spawn then fails.
        EncounterState state = PLAYER_STATES.computeIfAbsent(
                player.m_20148_(),
                ignored -> EncounterState.onEntry(level.m_7654_().m_129783_().m_46467_())
        );
        state.cancelWarning();
        long now = level.m_7654_().m_129783_().m_46467_();
        if (!spawnEncounter(level, player, new PrisonBossCatalog.BossSelection(definition, variant), savedData, now)) {
            return ForceResult.SPAWN_FAILED;
        }
        state.activeMissingSince = -1L;
        player.m_213846_(Component.m_237110_(
                "event.pririra.boss.spawned",
                Component.m_237115_(definition.translationKey())
        ));
        return ForceResult.SPAWNED;
    }

    /**
     * Every member is built and checked before anything is recorded. Members enter the world only
     * after the encounter is saved, because onEntityJoinLevel cancels any tagged prison boss whose
     * id is missing from the active encounter. Any failure discards every member built so far and
     * returns false.
     */
    private static boolean spawnEncounter(
            ServerLevel level,
            ServerPlayer owner,
            PrisonBossCatalog.BossSelection selection,
            PrisonBossEncounterSavedData savedData,
            long now
    ) {
        PrisonBossCatalog.BossDefinition definition = selection.definition();
        PrisonBossCatalog.BossVariant variant = selection.variant();
        RandomSource random = level.m_213780_();
        List<DBSagasEntity> bosses = new ArrayList<>(variant.entityCount());
        List<BlockPos> reservedPositions = new ArrayList<>(variant.entityCount());

        // Each expanded entry gets its own position; accepted positions go into reservedPositions
        // so later members keep their separation.
        for (PrisonBossCatalog.SpawnEntry entry : variant.expandMembers()) {
            BlockPos spawnPos = findSpawnPosition(level, owner, entry.entityType(), random, reservedPositions);
            if (spawnPos == null) {
                bosses.forEach(Entity::m_146870_);
                return false;
            }
            // A null result means the type could not create an entity, which aborts the whole
            // group.
            DBSagasEntity boss = entry.entityType().m_20615_(level);
            if (boss == null) {
                bosses.forEach(Entity::m_146870_);
                return false;
            }
            // The boss is centred on the chosen block with a random yaw and level pitch.
            boss.m_7678_(
                    spawnPos.m_123341_() + 0.5D,
                    spawnPos.m_123342_(),
                    spawnPos.m_123343_() + 0.5D,
                    random.m_188501_() * 360.0F,
                    0.0F
            );
            // Either the level's check on the placed entity or Forge's spawn-position check can
            // reject it. The rejected boss is discarded along with the earlier members.
            if (!level.m_45786_(boss) || !ForgeEventFactory.checkSpawnPosition(boss, level, MobSpawnType.EVENT)) {
                boss.m_146870_();
                bosses.forEach(Entity::m_146870_);
                return false;
            }
            // Finalize runs before the configured attributes, so the values applied next overwrite
            // anything finalize set.
            ForgeEventFactory.onFinalizeSpawn(
                    boss,
                    level,
                    level.m_6436_(spawnPos),
                    MobSpawnType.EVENT,
                    null,
                    null
            );
            applyConfiguredAttributes(boss, entry);
            // Transformation is disabled exactly when the entry does not allow it.
            boss.setTransformationDisabled(!entry.allowTransformation());
            boss.m_21530_();
            boss.m_6710_(owner);
            PrisonSpawnTags.markPrisonSpawn(boss);
            // Tagging with encounter id and owner is what isMatchingActiveBoss, onEntityJoinLevel,
            // and discardOwnedBosses later rely on.
            PrisonBossTags.markBoss(boss, definition.id(), owner.m_20148_());
            // Only transformable members get overrides and carrier data, because only they can be
            // replaced by a transformed entity that must be re-adopted.
            if (entry.allowTransformation()) {
                applyTransformationOverrides(boss, entry);
                attachTransformCarrier(
                        boss,
                        definition.id(),
                        variant.id(),
                        owner.m_20148_(),
                        boss.m_20148_()
                );
            }
            bosses.add(boss);
            reservedPositions.add(spawnPos);
        }

        // These ids belong to entities not yet in the world; saving them first lets the join
        // handler accept each one.
        List<UUID> bossIds = bosses.stream().map(Entity::m_20148_).toList();
        savedData.setActiveEncounter(owner.m_20148_(), definition.id(), variant.id(), bossIds, now);
        for (DBSagasEntity boss : bosses) {
            // If any insertion fails, the record is cleared and every member is discarded,
            // including ones already inserted earlier in this loop.
            if (!level.m_7967_(boss)) {
                savedData.clearActiveEncounter();
                bosses.forEach(Entity::m_146870_);
                return false;
            }
        }
        return true;
    }

    /**
     * Picks a surface position on a ring around the owner, or returns null after all attempts
     * fail.
     */
    private static BlockPos findSpawnPosition(
            ServerLevel level,
            ServerPlayer owner,
            EntityType<? extends DBSagasEntity> type,
            RandomSource random,
            List<BlockPos> reservedPositions
    ) {
        int minimumDistance = BattleWorldConfig.BOSS_ENCOUNTER_MINIMUM_SPAWN_DISTANCE.get();
        // A maximum configured below the minimum is raised to it, which collapses the ring to a
        // single radius.
        int maximumDistance = Math.max(
                minimumDistance,
                BattleWorldConfig.BOSS_ENCOUNTER_MAXIMUM_SPAWN_DISTANCE.get()
        );
        for (int attempt = 0; attempt < PLACEMENT_ATTEMPTS; attempt++) {
            // The distance is uniform over [min, max]; with 16 and 32, the draw covers 0–16,
            // giving 16–32 blocks.
            int distance = minimumDistance + random.m_188503_(maximumDistance - minimumDistance + 1);
            // The angle is uniform over a full turn; cosine gives the x offset and sine the z
            // offset, each floored to a block.
            double angle = random.m_188500_() * (float) (Math.PI * 2.0D);
            int x = Mth.m_14107_(owner.m_20185_() + Mth.m_14089_((float) angle) * distance);
            int z = Mth.m_14107_(owner.m_20189_() + Mth.m_14031_((float) angle) * distance);
            // Candidates whose chunk (block coordinates shifted right by 4) fails the level check
            // are skipped without using up a placement.
            if (!level.m_7232_(x >> 4, z >> 4)) continue;
            // The height ignores leaves, so the boss stands on top of the motion-blocking surface.
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);
            if (isTooCloseToAnyPlayer(level, pos)
                    || isTooCloseToReservedMember(reservedPositions, pos)) {
                continue;
            }
            // The entity type's own placement rules give the final accept, using the EVENT spawn
            // type.
            if (SpawnPlacements.m_217074_(type, level, MobSpawnType.EVENT, pos, random)) {
                return pos;
            }
        }
        return null;
    }

    private static boolean isTooCloseToAnyPlayer(ServerLevel level, BlockPos pos) {
        double minimumDistanceSquared = MINIMUM_DISTANCE_FROM_ANY_PLAYER
                * MINIMUM_DISTANCE_FROM_ANY_PLAYER;
        // The distance is measured from the block's horizontal centre at its base height, matching
        // where the boss will be placed.
        double x = pos.m_123341_() + 0.5D;
        double y = pos.m_123342_();
        double z = pos.m_123343_() + 0.5D;
        return level.m_6907_().stream()
                .filter(player -> !player.m_5833_())
                .anyMatch(player -> player.m_20275_(x, y, z) < minimumDistanceSquared);
    }

    private static boolean isTooCloseToReservedMember(List<BlockPos> reservedPositions, BlockPos pos) {
        double minimumDistanceSquared = MINIMUM_GROUP_MEMBER_SEPARATION
                * MINIMUM_GROUP_MEMBER_SEPARATION;
        // Block-to-block squared distance; members at (0,64,0) and (2,64,2) give 8 < 9 and are
        // rejected, while (3,64,0) gives 9 and passes.
        return reservedPositions.stream().anyMatch(other -> other.m_123331_(pos) < minimumDistanceSquared);
    }

    private static void applyConfiguredAttributes(
            DBSagasEntity boss,
            PrisonBossCatalog.SpawnEntry entry
    ) {
        // A missing attribute is skipped. Current health is also set to the new maximum, so the
        // boss starts at full configured health.
        AttributeInstance maxHealth = boss.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            maxHealth.m_22100_(entry.maxHealth());
            boss.m_21153_((float) entry.maxHealth());
        }
        AttributeInstance attackDamage = boss.m_21051_(Attributes.f_22281_);
        if (attackDamage != null) attackDamage.m_22100_(entry.meleeDamage());
        boss.setKiBlastDamage((float) entry.kiDamage());
        boss.setAiTierById(entry.aiTier());
    }

    private static void applyTransformationOverrides(
            DBSagasEntity boss,
            PrisonBossCatalog.SpawnEntry entry
    ) {
        // Without a transformation block in the entry, no override tags are written and the entity
        // keeps its defaults.
        if (entry.transformation() == null) return;
        boss.getPersistentData().m_128347_(
                TRANSFORM_TRIGGER_TAG,
                entry.transformation().triggerHealthFraction()
        );
        boss.getPersistentData().m_128347_(
                TRANSFORM_HEALTH_MULTIPLIER_TAG,
                entry.transformation().healthMultiplier()
        );
        boss.getPersistentData().m_128347_(
                TRANSFORM_MELEE_MULTIPLIER_TAG,
                entry.transformation().meleeMultiplier()
        );
        boss.getPersistentData().m_128347_(
                TRANSFORM_KI_MULTIPLIER_TAG,
                entry.transformation().kiMultiplier()
        );
    }

    /**
     * Scans every entity in the level, so living tagged bosses left over from a cleared record
     * still count as active.
     */
    private static boolean hasActivePrisonBoss(ServerLevel level) {
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof DBSagasEntity boss
                    && boss.m_6084_()
                    && PrisonBossTags.isPrisonBoss(boss)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This player's own pending warning is ignored, but any active encounter counts, including one
     * this player owns.
     */
    private static boolean hasEncounterReservedByOther(
            ServerLevel level,
            UUID ownerId,
            PrisonBossEncounterSavedData savedData
    ) {
        boolean anotherStateReserved = PLAYER_STATES.entrySet().stream()
                .filter(entry -> !entry.getKey().equals(ownerId))
                .map(Map.Entry::getValue)
                .anyMatch(state -> state.warningSpawnAt >= 0L);
        return anotherStateReserved
                || savedData.getActiveEncounter().isPresent()
                || hasActivePrisonBoss(level);
    }

    /**
     * Returns true while this player owns the active encounter and either a boss is loaded or the
     * grace period is running. Once grace expires, the encounter is cleared and the next roll
     * deferred.
     */
    private static boolean hasOwnedActiveEncounter(
            ServerLevel level,
            ServerPlayer player,
            EncounterState state,
            PrisonBossEncounterSavedData savedData,
            long now
    ) {
        PrisonBossEncounterSavedData.ActiveEncounter active =
                savedData.getActiveEncounter().orElse(null);
        if (active == null || !active.ownerId().equals(player.m_20148_())) {
            state.activeMissingSince = -1L;
            return false;
        }

        boolean anyLoaded = active.bossIds().stream()
                .anyMatch(bossId -> level.m_8791_(bossId) != null);
        if (anyLoaded) {
            state.activeMissingSince = -1L;
            return true;
        }
        // Bosses may be briefly unloaded; keep the encounter for a grace period before dropping it.
        if (state.activeMissingSince < 0L) {
            state.activeMissingSince = now;
            return true;
        }
        // Timeline: bosses are first missing at tick t, return true until t+599, and at t+600 the
        // encounter is dropped.
        if (now - state.activeMissingSince < secondsToTicks(ACTIVE_ENTITY_MISSING_GRACE_SECONDS)) {
            return true;
        }

        savedData.clearActiveForOwner(player.m_20148_());
        state.activeMissingSince = -1L;
        state.nextRollAt = now + secondsToTicks(BattleWorldConfig.BOSS_ENCOUNTER_CHECK_INTERVAL_SECONDS.get());
        return false;
    }

    /**
     * Returns true when another living, non-spectator player within the configured radius has not
     * finished the variant's unlock quest.
     */
    private static boolean hasNearbyUnqualifiedPlayer(
            ServerLevel level,
            ServerPlayer trigger,
            PrisonBossCatalog.BossVariant variant
    ) {
        int radius = BattleWorldConfig.BOSS_ENCOUNTER_UNQUALIFIED_PLAYER_BLOCK_RADIUS.get();
        // A radius of zero or less disables the check entirely.
        if (radius <= 0) return false;
        // Compared squared; a radius of 32 admits players up to 1024 squared blocks away, boundary
        // included.
        double radiusSquared = (double) radius * radius;
        return level.m_6907_().stream()
                .filter(player -> player != trigger && player.m_6084_() && !player.m_5833_())
                .filter(player -> player.m_20280_(trigger) <= radiusSquared)
                .anyMatch(player -> !DmzProgressionAccess.hasCompletedQuest(
                        player,
                        variant.unlockQuestKey()
                ));
    }

    /**
     * Lowest priority makes this run after other handlers, and without receiveCanceled it sees
     * only deaths that no earlier handler cancelled.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof DBSagasEntity boss && PrisonBossTags.isPrisonBoss(boss)) {
            handlePrisonBossDeath(boss);
            return;
        }
        if (event.getEntity() instanceof ServerPlayer player
                && BattlePlanet.isBattlePlanet(player.m_284548_())) {
            // A player dying on the battle planet loses any pending warning and owned encounter.
            cancelPlayerEncounter(player);
        }
    }

    /**
     * A death of a recorded member either reports how many remain or, when it was the last one,
     * starts the owner's cooldown and rewards them.
     */
    private static void handlePrisonBossDeath(DBSagasEntity boss) {
        MinecraftServer server = boss.m_20194_();
        if (server == null) return;
        PrisonBossEncounterSavedData savedData = PrisonBossEncounterSavedData.get(server);
        PrisonBossEncounterSavedData.ActiveEncounter active =
                savedData.getActiveEncounter().orElse(null);
        if (active == null || !active.bossIds().contains(boss.m_20148_())) return;

        PrisonBossEncounterSavedData.BossRemoval removal =
                savedData.removeActiveBoss(boss.m_20148_());
        // The removal result carries whether the id was found, whether the group is now empty, and
        // how many remain.
        if (!removal.found()) return;

        // An offline owner gets no message or heat award, but the cooldown below is still saved.
        ServerPlayer owner = server.m_6846_().m_11259_(active.ownerId());
        if (!removal.completed()) {
            if (owner != null) {
                owner.m_213846_(Component.m_237110_(
                        "event.pririra.boss.remaining",
                        Component.m_237115_(bossTranslationKey(active.encounterId())),
                        removal.remaining()
                ));
            }
            return;
        }

        long now = server.m_129783_().m_46467_();
        int cooldownMinutes = BattleWorldConfig.BOSS_ENCOUNTER_COOLDOWN_MINUTES.get();
        // Zero or negative minutes store 0, meaning no cooldown; 10 minutes at tick 5000 stores
        // 5000 + 12000 = 17000.
        long cooldownUntil = cooldownMinutes <= 0
                ? 0L
                : now + (long) cooldownMinutes * TICKS_PER_MINUTE;
        savedData.setCooldownUntil(active.ownerId(), cooldownUntil);
        EncounterState state = PLAYER_STATES.get(active.ownerId());
        if (state != null) {
            state.activeMissingSince = -1L;
            // The next roll is aligned with cooldown end, or allowed at once when there is no
            // cooldown.
            state.nextRollAt = cooldownUntil > 0L ? cooldownUntil : now;
        }
        if (owner != null) {
            PrisonCombatHeatController.awardCompletedBossEncounter(owner);
            owner.m_213846_(Component.m_237110_(
                    "event.pririra.boss.defeated",
                    Component.m_237115_(bossTranslationKey(active.encounterId()))
            ));
        }
    }

    /**
     * Leaving the battle planet for any dimension cancels the player's encounter.
     */
    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
                && event.getFrom().equals(BattlePlanet.LEVEL_KEY)) {
            cancelPlayerEncounter(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) cancelPlayerEncounter(player);
    }

    /**
     * Logging in elsewhere clears any encounter still recorded for the player. Logging in on the
     * battle planet keeps it, so the grace logic can resume it.
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || BattlePlanet.isBattlePlanet(player.m_284548_())) return;
        clearSavedEncounterForPlayer(player);
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_
                || !(event.getLevel() instanceof ServerLevel level)
                || !BattlePlanet.isBattlePlanet(level)) return;
        if (!(event.getEntity() instanceof DBSagasEntity boss)) return;

        // A transformed boss arrives as a new untagged entity that still carries the encounter data.
        if (!PrisonBossTags.isPrisonBoss(boss) && hasTransformCarrier(boss)) {
            // If the carrier cannot be adopted, the join is cancelled and the replacement never
            // appears.
            if (!adoptTransformedBoss(level, boss)) {
                event.setCanceled(true);
            }
            return;
        }

        // Bosses that are neither tagged nor carrying encounter data are not managed here.
        if (!PrisonBossTags.isPrisonBoss(boss)) return;
        PrisonBossEncounterSavedData.ActiveEncounter active =
                PrisonBossEncounterSavedData.get(level.m_7654_()).getActiveEncounter().orElse(null);
        UUID ownerId = PrisonBossTags.getOwner(boss).orElse(null);
        String encounterId = PrisonBossTags.getBossId(boss).orElse(null);
        // A tagged boss may join only if it is listed in the active encounter with matching owner
        // and encounter id. A boss loaded from disk after its encounter was cleared or replaced is
        // refused.
        if (active == null
                || ownerId == null
                || encounterId == null
                || !active.bossIds().contains(boss.m_20148_())
                || !active.ownerId().equals(ownerId)
                || !active.encounterId().equals(encounterId)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Only the in-memory timers are dropped; the saved encounter and cooldowns remain.
        PLAYER_STATES.clear();
    }

    /**
     * The state is removed first, dropping any pending warning. An encounter this player owns is
     * then cleared and its bosses discarded in the battle-planet level.
     */
    private static void cancelPlayerEncounter(ServerPlayer player) {
        PLAYER_STATES.remove(player.m_20148_());
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        PrisonBossEncounterSavedData savedData = PrisonBossEncounterSavedData.get(server);
        PrisonBossEncounterSavedData.ActiveEncounter active =
                savedData.getActiveEncounter()
                        .filter(encounter -> encounter.ownerId().equals(player.m_20148_()))
                        .orElse(null);
        if (active == null) return;
        savedData.clearActiveForOwner(player.m_20148_());
        ServerLevel prison = server.m_129880_(BattlePlanet.LEVEL_KEY);
        if (prison != null) discardActiveBosses(prison, active);
    }

    /**
     * Clears the player's saved encounter and bosses like cancelPlayerEncounter, but leaves the
     * in-memory state in place.
     */
    private static void clearSavedEncounterForPlayer(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        PrisonBossEncounterSavedData savedData = PrisonBossEncounterSavedData.get(server);
        PrisonBossEncounterSavedData.ActiveEncounter active =
                savedData.getActiveEncounter()
                        .filter(encounter -> encounter.ownerId().equals(player.m_20148_()))
                        .orElse(null);
        if (active == null) return;
        savedData.clearActiveForOwner(player.m_20148_());
        ServerLevel prison = server.m_129880_(BattlePlanet.LEVEL_KEY);
        if (prison != null) discardActiveBosses(prison, active);
    }

    /**
     * Sweeps all entities for tagged bosses of this owner, catching members not listed in the
     * record.
     */
    private static void discardOwnedBosses(ServerLevel prison, UUID ownerId) {
        for (Entity entity : prison.m_8583_()) {
            if (entity instanceof DBSagasEntity boss
                    && PrisonBossTags.isPrisonBoss(boss)
                    && PrisonBossTags.getOwner(boss).filter(ownerId::equals).isPresent()) {
                boss.m_146870_();
            }
        }
    }

    /**
     * Ends the active encounter on timeout, on a loaded listed entity that no longer matches, or
     * when the owner is online in another level. Each case discards the bosses and defers the
     * owner's next roll.
     */
    private static void reconcileActiveEncounter(
            ServerLevel level,
            PrisonBossEncounterSavedData savedData,
            long now
    ) {
        PrisonBossEncounterSavedData.ActiveEncounter active =
                savedData.getActiveEncounter().orElse(null);
        if (active == null) return;

        long timeoutTicks =
                (long) BattleWorldConfig.BOSS_ENCOUNTER_ACTIVE_TIMEOUT_MINUTES.get()
                        * TICKS_PER_MINUTE;
        // With 15 minutes, the timeout is 18000 ticks after start; a setting of 0 ends any
        // encounter on its first pass.
        if (now - active.startedAt() >= timeoutTicks) {
            discardActiveBosses(level, active);
            savedData.clearActiveEncounter();
            resetSessionState(active.ownerId(), now);
            return;
        }

        for (UUID bossId : active.bossIds()) {
            Entity entity = level.m_8791_(bossId);
            // Unloaded ids are skipped here; their absence is handled by the owner's grace period
            // instead.
            if (entity == null) continue;
            if (!isMatchingActiveBoss(entity, active)) {
                discardActiveBosses(level, active);
                savedData.clearActiveEncounter();
                resetSessionState(active.ownerId(), now);
                return;
            }
        }

        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(active.ownerId());
        if (owner != null && !BattlePlanet.isBattlePlanet(owner.m_284548_())) {
            discardActiveBosses(level, active);
            savedData.clearActiveEncounter();
            resetSessionState(active.ownerId(), now);
        }
    }

    private static boolean isMatchingActiveBoss(
            Entity entity,
            PrisonBossEncounterSavedData.ActiveEncounter active
    ) {
        // A boss that is not alive counts as mismatched, as does one whose tags name a different
        // owner or encounter.
        if (!(entity instanceof DBSagasEntity boss) || !boss.m_6084_()) return false;
        return PrisonBossTags.isPrisonBoss(boss)
                && PrisonBossTags.getOwner(boss).filter(active.ownerId()::equals).isPresent()
                && PrisonBossTags.getBossId(boss).filter(active.encounterId()::equals).isPresent();
    }

    private static void discardActiveBosses(
            ServerLevel level,
            PrisonBossEncounterSavedData.ActiveEncounter active
    ) {
        // Listed bosses are discarded by id, and then any other boss still tagged with this owner.
        for (UUID bossId : active.bossIds()) {
            Entity entity = level.m_8791_(bossId);
            if (entity != null) entity.m_146870_();
        }
        discardOwnedBosses(level, active.ownerId());
    }

    /**
     * With no state for the owner, nothing is rescheduled; a later state starts from the
     * minimum-stay delay.
     */
    private static void resetSessionState(UUID ownerId, long now) {
        EncounterState state = PLAYER_STATES.get(ownerId);
        if (state == null) return;
        state.activeMissingSince = -1L;
        state.nextRollAt = now
                + secondsToTicks(BattleWorldConfig.BOSS_ENCOUNTER_CHECK_INTERVAL_SECONDS.get());
    }

    /**
     * Every player in the level counts as present, including dead ones and spectators. Other ids
     * lose their state, and any encounter they own is discarded.
     */
    private static void removeAbsentPlayerStates(
            ServerLevel level,
            PrisonBossEncounterSavedData savedData
    ) {
        Set<UUID> presentPlayers = level.m_6907_().stream()
                .map(Entity::m_20148_)
                .collect(Collectors.toSet());
        Iterator<UUID> iterator = PLAYER_STATES.keySet().iterator();
        while (iterator.hasNext()) {
            UUID playerId = iterator.next();
            if (presentPlayers.contains(playerId)) continue;
            PrisonBossEncounterSavedData.ActiveEncounter active =
                    savedData.getActiveEncounter()
                            .filter(encounter -> encounter.ownerId().equals(playerId))
                            .orElse(null);
            if (active != null) {
                discardActiveBosses(level, active);
                savedData.clearActiveForOwner(playerId);
            }
            // Removing through the iterator allows entries to be deleted while the key set is
            // being walked.
            iterator.remove();
        }
    }

    // Stores the encounter in the quest tags, which are copied onto the entity a boss transforms into.
    private static void attachTransformCarrier(
            DBSagasEntity boss,
            String encounterId,
            String variantId,
            UUID ownerId,
            UUID currentBossId
    ) {
        // The payload is prefix, encounter id, variant id and current boss id joined by bars. It
        // is written at spawn with the boss's own id and rewritten on adoption with the
        // replacement's id, so successive transformations each chain from the previous entity.
        boss.getPersistentData().m_128359_(
                "dmz_quest_key",
                TRANSFORM_CARRIER_PREFIX + encounterId + "|" + variantId + "|" + currentBossId
        );
        boss.getPersistentData().m_128359_("dmz_quest_owner", ownerId.toString());
        boss.getPersistentData().m_128405_(
                "dmz_quest_objective_index",
                INVALID_QUEST_OBJECTIVE_INDEX
        );
    }

    private static boolean hasTransformCarrier(DBSagasEntity boss) {
        return boss.getPersistentData().m_128461_("dmz_quest_key")
                .startsWith(TRANSFORM_CARRIER_PREFIX);
    }

    /**
     * The saved encounter must accept swapping the previous boss id for the replacement. Only then
     * is the replacement tagged, given a fresh carrier, and aimed at its owner, provided the owner
     * is online on the battle planet.
     */
    private static boolean adoptTransformedBoss(ServerLevel level, DBSagasEntity replacement) {
        TransformCarrier carrier = readTransformCarrier(replacement);
        if (carrier == null) return false;
        PrisonBossEncounterSavedData savedData =
                PrisonBossEncounterSavedData.get(level.m_7654_());
        if (!savedData.replaceActiveBoss(
                carrier.ownerId(),
                carrier.encounterId(),
                carrier.variantId(),
                carrier.previousBossId(),
                replacement.m_20148_()
        )) {
            return false;
        }
        PrisonSpawnTags.markPrisonSpawn(replacement);
        PrisonBossTags.markBoss(replacement, carrier.encounterId(), carrier.ownerId());
        attachTransformCarrier(
                replacement,
                carrier.encounterId(),
                carrier.variantId(),
                carrier.ownerId(),
                replacement.m_20148_()
        );
        replacement.m_21530_();
        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(carrier.ownerId());
        if (owner != null && BattlePlanet.isBattlePlanet(owner.m_284548_())) {
            replacement.m_6710_(owner);
        }
        return true;
    }

    private static TransformCarrier readTransformCarrier(DBSagasEntity boss) {
        String payload = boss.getPersistentData().m_128461_("dmz_quest_key");
        if (!payload.startsWith(TRANSFORM_CARRIER_PREFIX)) return null;
        // A split limit of 3 keeps everything after the second bar in the last part;
        // "pririra_prison|A|B|id" gives A, B and id.
        String[] parts = payload.substring(TRANSFORM_CARRIER_PREFIX.length()).split("\\|", 3);
        if (parts.length != 3 || parts[0].isBlank() || parts[1].isBlank()) return null;
        // A malformed owner tag or previous-boss id throws IllegalArgumentException, which turns
        // into a null carrier and a refused join.
        try {
            UUID ownerId = UUID.fromString(
                    boss.getPersistentData().m_128461_("dmz_quest_owner")
            );
            return new TransformCarrier(
                    parts[0],
                    parts[1],
                    ownerId,
                    UUID.fromString(parts[2])
            );
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    private static String bossTranslationKey(String encounterId) {
        // Ids missing from the catalog fall back to a generic key, so messages still render.
        return PrisonBossCatalog.find(encounterId)
                .map(PrisonBossCatalog.BossDefinition::translationKey)
                .orElse("boss.pririra.unknown");
    }

    private static long secondsToTicks(int seconds) {
        // Widening before the multiply keeps large configured values from overflowing int
        // arithmetic.
        return (long) seconds * TICKS_PER_SECOND;
    }

    /**
     * Outcome of forceEncounter, letting callers report why a forced spawn did not happen.
     */
    public enum ForceResult {
        SPAWNED,
        NOT_IN_PRISON,
        ACTIVE_ENCOUNTER_EXISTS,
        SPAWN_FAILED
    }

    /**
     * Parsed form of the carrier payload, naming the entity being replaced so the saved encounter
     * can swap its id.
     */
    private record TransformCarrier(
            String encounterId,
            String variantId,
            UUID ownerId,
            UUID previousBossId
    ) {
    }

    /**
     * Per-player timers in ticks. A warningSpawnAt or activeMissingSince of -1 means the state is
     * not in use, and the pending ids are set only while a warning runs.
     */
    private static final class EncounterState {
        private long nextRollAt;
        private long warningSpawnAt = -1L;
        private long activeMissingSince = -1L;
        private String pendingEncounterId;
        private String pendingVariantId;

        /**
         * Fresh state delays the first roll by the configured minimum stay.
         */
        private static EncounterState onEntry(long now) {
            EncounterState state = new EncounterState();
            state.nextRollAt = now + secondsToTicks(
                    BattleWorldConfig.BOSS_ENCOUNTER_MINIMUM_STAY_SECONDS.get()
            );
            return state;
        }

        /**
         * Clears the warning time together with both pending ids, so a warning never resolves
         * against stale ids.
         */
        private void cancelWarning() {
            this.warningSpawnAt = -1L;
            this.pendingEncounterId = null;
            this.pendingVariantId = null;
        }
    }
}
