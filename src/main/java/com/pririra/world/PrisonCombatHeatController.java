/*
 * Keeps a combat heat score from 0 to 100 for each player on the battle planet, in a static map
 * keyed by UUID. Heat rises when the player kills a tagged prison spawn on the planet, when a boss
 * encounter is awarded, or through setHeat. Once a second a level tick drops entries for players
 * who have left and applies timed decay. Config thresholds map heat to a HeatStage; a stage change
 * messages the player, and BattlePlanetSpawnController turns the stage into a spawn multiplier. An
 * entry is removed on death, on leaving the planet, on logout and on server stop.
 */
package com.pririra.world;

import com.pririra.config.BattleWorldConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pririra", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PrisonCombatHeatController {

    public static final int MINIMUM_HEAT = 0;
    public static final int MAXIMUM_HEAT = 100;

    private static final int TICKS_PER_SECOND = 20;
    /**
     * Entries are created only by calls that first confirm the player is on the battle planet.
     */
    private static final Map<UUID, HeatState> PLAYER_HEAT = new HashMap<>();

    private PrisonCombatHeatController() {
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.level.f_46443_) {
            return;
        }
        if (!(event.level instanceof ServerLevel level)) {
            return;
        }
        // Runs every 20 ticks of this level, but the timestamps use the server's m_129783_() level
        // clock, the same one every other method here uses.
        if (!BattlePlanet.isBattlePlanet(level) || level.m_46467_() % TICKS_PER_SECOND != 0L) {
            return;
        }

        long now = level.m_7654_().m_129783_().m_46467_();
        // Drop heat of players who are no longer on the planet
        Set<UUID> presentPlayers = level.m_6907_().stream()
            .map(ServerPlayer::m_20148_)
            .collect(Collectors.toSet());
        // Removing through the iterator lets the map be pruned while it is walked.
        Iterator<UUID> iterator = PLAYER_HEAT.keySet().iterator();
        while (iterator.hasNext()) {
            if (!presentPlayers.contains(iterator.next())) {
                iterator.remove();
            }
        }

        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_6084_() && !player.m_5833_()) {
                // A player with no entry starts at heat 0, with a full decay delay before the
                // first decay.
                HeatState state = PLAYER_HEAT.computeIfAbsent(player.m_20148_(), ignored -> HeatState.onEntry(now));
                decayHeat(player, state, now);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity defeated = event.getEntity();
        // A player's own death clears their heat in any dimension.
        if (defeated instanceof ServerPlayer player) {
            reset(player);
            return;
        }
        // Only regular prison spawns killed by a player on the planet raise heat
        if (!(defeated instanceof Monster) ||
                !(defeated.m_9236_() instanceof ServerLevel prison) ||
                !BattlePlanet.isBattlePlanet(prison) ||
                !PrisonSpawnTags.isPrisonSpawn(defeated) || PrisonBossTags.isPrisonBoss(defeated) ||
                !(defeated.m_21232_() instanceof ServerPlayer killer) ||
                !BattlePlanet.isBattlePlanet(killer.m_284548_())) {
            return;
        }

        addHeat(killer, BattleWorldConfig.COMBAT_HEAT_NORMAL_KILL_GAIN.get());
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // Only leaving the planet resets; on arrival the state is created fresh at the next tick
        // or query.
        if (event.getEntity() instanceof ServerPlayer player &&
                event.getFrom().equals(BattlePlanet.LEVEL_KEY)) {
            reset(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            reset(player);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent ignored) {
        PLAYER_HEAT.clear();
    }

    /**
     * Off the planet this reports 0 and STABLE without touching the map; on the planet, the query
     * itself creates a missing entry.
     */
    public static HeatSnapshot getSnapshot(ServerPlayer player) {
        if (!BattlePlanet.isBattlePlanet(player.m_284548_())) {
            return new HeatSnapshot(MINIMUM_HEAT, HeatStage.STABLE);
        }
        long now = player.m_20194_().m_129783_().m_46467_();
        HeatState state = PLAYER_HEAT.computeIfAbsent(player.m_20148_(), ignored -> HeatState.onEntry(now));

        return new HeatSnapshot(state.heat, stageFor(state.heat));
    }

    /**
     * Values outside 0 to 100 are clamped, and only a value above the current heat restarts the
     * decay delay.
     */
    public static boolean setHeat(ServerPlayer player, int heat) {
        if (!BattlePlanet.isBattlePlanet(player.m_284548_())) {
            return false;
        }
        long now = player.m_20194_().m_129783_().m_46467_();
        HeatState state = PLAYER_HEAT.computeIfAbsent(player.m_20148_(), ignored -> HeatState.onEntry(now));
        updateHeat(player, state, heat, now);
        return true;
    }

    /**
     * A negative amount lowers heat but does not restart the decay delay, because only a rise
     * counts as combat.
     */
    public static boolean addHeat(ServerPlayer player, int amount) {
        if (!BattlePlanet.isBattlePlanet(player.m_284548_()) || amount == 0) {
            return false;
        }
        long now = player.m_20194_().m_129783_().m_46467_();
        HeatState state = PLAYER_HEAT.computeIfAbsent(player.m_20148_(), ignored -> HeatState.onEntry(now));
        updateHeat(player, state, state.heat + amount, now);
        return true;
    }

    /**
     * addHeat does the dimension check, so an owner who is off the planet gets nothing.
     */
    public static void awardCompletedBossEncounter(ServerPlayer owner) {
        addHeat(owner, BattleWorldConfig.COMBAT_HEAT_BOSS_GAIN.get());
    }

    public static double getSpawnMultiplier(ServerPlayer player) {
        return switch (getSnapshot(player).stage()) {
            case STABLE -> BattleWorldConfig.COMBAT_HEAT_STABLE_SPAWN_MULTIPLIER.get();
            case DISTURBANCE -> BattleWorldConfig.COMBAT_HEAT_DISTURBANCE_SPAWN_MULTIPLIER.get();
            case ALERT -> BattleWorldConfig.COMBAT_HEAT_ALERT_SPAWN_MULTIPLIER.get();
            case HIGH_ALERT -> BattleWorldConfig.COMBAT_HEAT_HIGH_ALERT_SPAWN_MULTIPLIER.get();
            case CRITICAL -> BattleWorldConfig.COMBAT_HEAT_CRITICAL_SPAWN_MULTIPLIER.get();
            case PRISON_BREAK_RISK -> BattleWorldConfig.COMBAT_HEAT_PRISON_BREAK_SPAWN_MULTIPLIER.get();
        };
    }

    public static void reset(ServerPlayer player) {
        PLAYER_HEAT.remove(player.m_20148_());
    }

    /**
     * With a 30 s delay, a 5 s interval and the last gain at tick 1000, the first decay comes at
     * 1600 and later ones every 100 ticks; the 20-tick loop applies each at the first check at or
     * after that time.
     */
    private static void decayHeat(ServerPlayer player, HeatState state, long now) {
        int decay = BattleWorldConfig.COMBAT_HEAT_DECAY_AMOUNT.get();
        if (state.heat <= MINIMUM_HEAT || decay <= 0) {
            return;
        }

        long delayTicks = secondsToTicks(BattleWorldConfig.COMBAT_HEAT_DECAY_DELAY_SECONDS.get());
        long intervalTicks = secondsToTicks(BattleWorldConfig.COMBAT_HEAT_DECAY_INTERVAL_SECONDS.get());
        long firstDecayAt = state.lastGainAt + delayTicks;
        if (now < firstDecayAt || now < state.nextDecayAt) {
            return;
        }

        // Passing false keeps decay from counting as combat, so it does not push back the next
        // decay.
        updateHeat(player, state, state.heat - decay, now, false);
        state.nextDecayAt = now + intervalTicks;
    }

    private static void updateHeat(ServerPlayer player, HeatState state, int requestedHeat, long now) {
        updateHeat(player, state, requestedHeat, now, requestedHeat > state.heat);
    }

    private static void updateHeat(ServerPlayer player, HeatState state, int requestedHeat, long now,
                                   boolean countsAsCombat) {
        int previousHeat = state.heat;
        HeatStage previousStage = stageFor(previousHeat);
        state.heat = Mth.m_14045_(requestedHeat, MINIMUM_HEAT, MAXIMUM_HEAT);
        if (countsAsCombat) {
            state.lastGainAt = now;
            state.nextDecayAt = now + secondsToTicks(BattleWorldConfig.COMBAT_HEAT_DECAY_DELAY_SECONDS.get());
        }

        HeatStage currentStage = stageFor(state.heat);
        // Sends a message for a stage change in either direction, decay drops included.
        if (currentStage != previousStage) {
            player.m_213846_(Component.m_237110_("event.pririra.heat.stage_changed",
                Component.m_237115_(currentStage.translationKey()), state.heat));
        }
    }

    private static HeatStage stageFor(int heat) {
        // Checks from the top, so the highest threshold reached wins; with thresholds 20, 40, 60
        // and 80, heat 65 gives HIGH_ALERT, and only heat 100 gives PRISON_BREAK_RISK.
        if (heat >= MAXIMUM_HEAT) {
            return HeatStage.PRISON_BREAK_RISK;
        }
        if (heat >= BattleWorldConfig.COMBAT_HEAT_CRITICAL_THRESHOLD.get()) {
            return HeatStage.CRITICAL;
        }
        if (heat >= BattleWorldConfig.COMBAT_HEAT_HIGH_ALERT_THRESHOLD.get()) {
            return HeatStage.HIGH_ALERT;
        }
        if (heat >= BattleWorldConfig.COMBAT_HEAT_ALERT_THRESHOLD.get()) {
            return HeatStage.ALERT;
        }
        if (heat >= BattleWorldConfig.COMBAT_HEAT_DISTURBANCE_THRESHOLD.get()) {
            return HeatStage.DISTURBANCE;
        }
        return HeatStage.STABLE;
    }

    private static long secondsToTicks(int seconds) {
        // The multiply is done in long; 30 seconds gives 600 ticks.
        return seconds * (long) TICKS_PER_SECOND;
    }

    public record HeatSnapshot(int heat, HeatStage stage) {
    }

    public enum HeatStage {
        STABLE("heat_stage.pririra.stable"),
        DISTURBANCE("heat_stage.pririra.disturbance"),
        ALERT("heat_stage.pririra.alert"),
        HIGH_ALERT("heat_stage.pririra.high_alert"),
        CRITICAL("heat_stage.pririra.critical"),
        PRISON_BREAK_RISK("heat_stage.pririra.prison_break_risk");

        private final String translationKey;

        HeatStage(String translationKey) {
            this.translationKey = translationKey;
        }

        public String translationKey() {
            return translationKey;
        }
    }

    /**
     * Mutable state for one player: heat, the tick of the last rise, and the earliest tick for the
     * next decay step.
     */
    private static final class HeatState {
        private int heat;
        private long lastGainAt;
        private long nextDecayAt;

        private static HeatState onEntry(long now) {
            HeatState state = new HeatState();
            state.lastGainAt = now;
            state.nextDecayAt = now + secondsToTicks(BattleWorldConfig.COMBAT_HEAT_DECAY_DELAY_SECONDS.get());
            return state;
        }
    }
}
