/*
 * Registers the /dmzprison command tree and prints one player's prison combat state as chat lines:
 * status, heat, the director pool, and forced boss encounters. Handlers get the source's player,
 * read heat through PrisonCombatHeatController, build a director pool from that heat with
 * PrisonEncounterDirector, and look bosses up in PrisonBossCatalog. The heat set/add/reset and
 * force branches sit behind requires checks; handlers return 1 on success and 0 after sending an
 * error message. Encounter and cooldown state is read from PrisonBossEncounterSavedData for the
 * server.
 */
package com.pririra.command;

import com.pririra.PririRa;
import com.pririra.progression.DmzProgressionAccess;
import com.pririra.world.BattlePlanet;
import com.pririra.world.PrisonBossCatalog;
import com.pririra.world.PrisonBossEncounterController;
import com.pririra.world.PrisonCombatHeatController;
import com.pririra.world.PrisonEncounterDirector;
import com.pririra.world.saved.PrisonBossEncounterSavedData;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Diagnostic and admin commands for the prison combat director.
 */
@Mod.EventBusSubscriber(modid = PririRa.MOD_ID)
public final class PrisonCommands {
    /**
     * Only holds static handlers, so it is never instantiated.
     */
    private PrisonCommands() {
    }

    /**
     * Found through the EventBusSubscriber annotation on the class and runs each time the command
     * dispatcher is rebuilt, so the whole tree is registered again every time.
     */
    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // The plain status, heat and director branches have no requires check; only heat
        // set/add/reset and force are gated by the predicate with argument 2.
        dispatcher.register(Commands.m_82127_("dmzprison")
                .then(Commands.m_82127_("status")
                        .executes(ctx -> showStatus(ctx.getSource())))
                .then(Commands.m_82127_("heat")
                        .executes(ctx -> showHeat(ctx.getSource()))
                        .then(Commands.m_82127_("set")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82129_("value", IntegerArgumentType.integer(
                                                PrisonCombatHeatController.MINIMUM_HEAT, PrisonCombatHeatController.MAXIMUM_HEAT))
                                        .executes(ctx -> setHeat(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "value")))))
                        .then(Commands.m_82127_("add")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82129_("value", IntegerArgumentType.integer(
                                                -PrisonCombatHeatController.MAXIMUM_HEAT, PrisonCombatHeatController.MAXIMUM_HEAT))
                                        .executes(ctx -> addHeat(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "value")))))
                        .then(Commands.m_82127_("reset")
                                .requires(source -> source.m_6761_(2))
                                .executes(ctx -> resetHeat(ctx.getSource()))))
                .then(Commands.m_82127_("director")
                        .executes(ctx -> showDirector(ctx.getSource())))
                .then(Commands.m_82127_("force")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("boss", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.m_82981_(
                                        PrisonBossCatalog.definitions().stream().map(PrisonBossCatalog.BossDefinition::id),
                                        builder))
                                .executes(ctx -> forceEncounter(ctx.getSource(), StringArgumentType.getString(ctx, "boss"), null))
                                .then(Commands.m_82129_("variant", StringArgumentType.word())
                                        .suggests((ctx, builder) -> {
                                            // Variant suggestions depend on the boss word already
                                            // typed; an unknown boss id gives an empty list
                                            // instead of an error.
                                            PrisonBossCatalog.BossDefinition definition = PrisonBossCatalog.find(StringArgumentType.getString(ctx, "boss")).orElse(null);
                                            Stream<String> suggestions = definition == null ? Stream.empty()
                                                    : definition.variants().stream().map(PrisonBossCatalog.BossVariant::id);
                                            return SharedSuggestionProvider.m_82981_(suggestions, builder);
                                        })
                                        .executes(ctx -> forceEncounter(
                                                ctx.getSource(),
                                                StringArgumentType.getString(ctx, "boss"),
                                                StringArgumentType.getString(ctx, "variant")))))));
    }

    /**
     * Prints the full report in a fixed order: header, whether the player is on the battle planet,
     * heat, one line per catalog boss, pool size, director tier, active encounter, then cooldown.
     */
    private static int showStatus(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        long now = source.m_81377_().m_129783_().m_46467_();
        PrisonBossEncounterSavedData data = PrisonBossEncounterSavedData.get(source.m_81377_());
        long cooldownUntil = data.getCooldownUntil(player.m_20148_(), now);
        // Turns the remaining difference into whole units of 20, rounding up: 21 left gives
        // (21+19)/20 = 2, exactly 20 gives 1, and an expired cooldown is clamped to 0 by Math.max.
        long cooldownSeconds = Math.max(0L, (cooldownUntil - now + 19L) / 20L);
        // An active encounter that belongs to another player is treated as none, so a player only
        // sees their own.
        PrisonBossEncounterSavedData.ActiveEncounter activeEncounter = data.getActiveEncounter()
                .filter(encounter -> encounter.ownerId().equals(player.m_20148_()))
                .orElse(null);

        source.m_288197_(() -> Component.m_237115_("command.pririra.status.header"), false);
        source.m_288197_(() -> Component.m_237110_(
                "command.pririra.status.dimension",
                BattlePlanet.isBattlePlanet(player.m_284548_())
        ), false);

        PrisonCombatHeatController.HeatSnapshot heat = PrisonCombatHeatController.getSnapshot(player);
        // The pool is built once here and then reused for every boss line below, which keeps the
        // membership flags and the pool size line consistent with each other.
        PrisonEncounterDirector.DirectorPool pool = PrisonEncounterDirector.buildPool(player, heat.heat());
        // Candidate ids go into a set so each boss line can check if it is in the pool without
        // scanning the candidate list.
        Set<String> candidateIds = pool.candidates().stream()
                .map(selection -> selection.definition().id())
                .collect(Collectors.toSet());
        source.m_288197_(() -> Component.m_237110_(
                "command.pririra.status.heat",
                heat.heat(),
                Component.m_237115_(heat.stage().translationKey()),
                PrisonCombatHeatController.getSpawnMultiplier(player)
        ), false);

        int unlockedCount = 0;
        for (PrisonBossCatalog.BossDefinition definition : PrisonBossCatalog.definitions()) {
            // activeVariantFor decides per player whether the boss has an active variant; the
            // quest completion is looked up anyway for bosses that have none.
            PrisonBossCatalog.BossVariant variant = definition.activeVariantFor(player).orElse(null);
            DmzProgressionAccess.QuestCompletion questCompletion = DmzProgressionAccess.getQuestCompletion(player, definition.firstUnlockQuestKey());
            // A boss counts as unlocked only if it has an active variant, is enabled and has a
            // positive weight, so a disabled or zero-weight boss is listed but not counted.
            if (variant != null && definition.enabled() && definition.weight() > 0) {
                unlockedCount++;
            }
            // An active variant means the boss is already unlocked, regardless of the first quest state
            DmzProgressionAccess.QuestCompletion completion = variant != null
                    ? DmzProgressionAccess.QuestCompletion.COMPLETED
                    : questCompletion;
            // The switch covers all three QuestCompletion values, so adding a value to that enum
            // makes this stop compiling until a message key is added.
            String completionKey = switch (completion) {
                case COMPLETED -> "command.pririra.status.boss.completed";
                case NOT_COMPLETED -> "command.pririra.status.boss.not_completed";
                case UNAVAILABLE -> "command.pririra.status.boss.unavailable";
            };
            source.m_288197_(() -> Component.m_237110_(
                    "command.pririra.status.boss_entry",
                    Component.m_237115_(definition.translationKey()),
                    definition.firstUnlockQuestKey(),
                    Component.m_237115_(completionKey),
                    variant == null ? "-" : variant.id(),
                    definition.enabled(),
                    definition.weight(),
                    definition.dangerTier(),
                    definition.minimumHeat(),
                    candidateIds.contains(definition.id())
            ), false);
        }

        // The lambda below needs an effectively final value, and unlockedCount changes inside the
        // loop.
        int finalUnlockedCount = unlockedCount;
        // Unlocked bosses and pool candidates can differ, because the pool built from the current
        // heat may leave out bosses that are unlocked.
        source.m_288197_(() -> Component.m_237110_(
                "command.pririra.status.pool_size",
                finalUnlockedCount,
                pool.candidates().size()
        ), false);
        source.m_288197_(() -> Component.m_237110_(
                "command.pririra.status.director",
                pool.preferredTier(),
                pool.fallbackUsed()
        ), false);

        if (activeEncounter == null) {
            source.m_288197_(() -> Component.m_237115_("command.pririra.status.active.none"), false);
        } else {
            // If the saved encounter id is no longer in the catalog, its raw id is shown as
            // literal text instead of a translated name.
            PrisonBossCatalog.BossDefinition activeDefinition = PrisonBossCatalog.find(activeEncounter.encounterId()).orElse(null);
            Component encounterName = activeDefinition == null
                    ? Component.m_237113_(activeEncounter.encounterId())
                    : Component.m_237115_(activeDefinition.translationKey());
            source.m_288197_(() -> Component.m_237110_(
                    "command.pririra.status.active.present",
                    encounterName,
                    activeEncounter.variantId(),
                    activeEncounter.bossIds().size()
            ), false);
        }
        source.m_288197_(() -> Component.m_237110_(
                "command.pririra.status.cooldown",
                cooldownSeconds
        ), false);
        return 1;
    }

    /**
     * Prints a summary of the pool for the player's current heat and then one line per candidate,
     * showing the catalog weight beside the weight the director gives it for the preferred tier.
     */
    private static int showDirector(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        PrisonCombatHeatController.HeatSnapshot heat = PrisonCombatHeatController.getSnapshot(player);
        PrisonEncounterDirector.DirectorPool pool = PrisonEncounterDirector.buildPool(player, heat.heat());
        source.m_288197_(() -> Component.m_237110_(
                "command.pririra.director.summary",
                heat.heat(),
                pool.preferredTier(),
                pool.storyPool().size(),
                pool.candidates().size(),
                pool.fallbackUsed()
        ), false);
        for (PrisonBossCatalog.BossSelection selection : pool.candidates()) {
            source.m_288197_(() -> Component.m_237110_(
                    "command.pririra.director.entry",
                    Component.m_237115_(selection.definition().translationKey()),
                    selection.variant().id(),
                    selection.definition().dangerTier(),
                    selection.definition().minimumHeat(),
                    selection.definition().weight(),
                    PrisonEncounterDirector.effectiveWeight(selection, pool.preferredTier())
            ), false);
        }
        return 1;
    }

    /**
     * Also used by setHeat and addHeat after a successful change, so the shown heat is read back
     * from the controller and not taken from the command argument.
     */
    private static int showHeat(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        PrisonCombatHeatController.HeatSnapshot heat = PrisonCombatHeatController.getSnapshot(player);
        source.m_288197_(() -> Component.m_237110_(
                "command.pririra.heat.current",
                heat.heat(),
                Component.m_237115_(heat.stage().translationKey()),
                PrisonCombatHeatController.getSpawnMultiplier(player)
        ), false);
        return 1;
    }

    private static int setHeat(CommandSourceStack source, int value) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        // setHeat returns false when the player is not in the prison, and the same error message
        // is used for that case.
        if (!PrisonCombatHeatController.setHeat(player, value)) {
            source.m_81352_(Component.m_237115_("command.pririra.heat.not_in_prison"));
            return 0;
        }
        return showHeat(source);
    }

    private static int addHeat(CommandSourceStack source, int value) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        if (!PrisonCombatHeatController.addHeat(player, value)) {
            source.m_81352_(Component.m_237115_("command.pririra.heat.not_in_prison"));
            return 0;
        }
        return showHeat(source);
    }

    /**
     * Unlike set and add, reset checks the dimension itself before calling the controller, then
     * confirms with a fixed message instead of printing the new heat.
     */
    private static int resetHeat(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        if (!BattlePlanet.isBattlePlanet(player.m_284548_())) {
            source.m_81352_(Component.m_237115_("command.pririra.heat.not_in_prison"));
            return 0;
        }
        PrisonCombatHeatController.reset(player);
        source.m_288197_(() -> Component.m_237115_("command.pririra.heat.reset"), false);
        return 1;
    }

    /**
     * Looks up the boss, then the variant, and stops at the first one not found; only after both
     * are found does it ask the encounter controller to spawn.
     */
    private static int forceEncounter(CommandSourceStack source, String bossId, String variantId) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        PrisonBossCatalog.BossDefinition definition = PrisonBossCatalog.find(bossId).orElse(null);
        if (definition == null) {
            source.m_81352_(Component.m_237110_("command.pririra.force.unknown", bossId));
            return 0;
        }
        // With no variant argument the boss's latest variant is used; a given variant id must
        // match one of that boss's variants.
        PrisonBossCatalog.BossVariant variant = variantId == null
                ? definition.latestVariant()
                : definition.findVariant(variantId).orElse(null);
        if (variant == null) {
            source.m_81352_(Component.m_237110_("command.pririra.force.unknown_variant", variantId, bossId));
            return 0;
        }
        PrisonBossEncounterController.ForceResult result = PrisonBossEncounterController.forceEncounter(player, definition, variant);
        if (result == PrisonBossEncounterController.ForceResult.SPAWNED) {
            source.m_288197_(() -> Component.m_237110_(
                    "command.pririra.force.spawned",
                    Component.m_237115_(definition.translationKey()),
                    variant.id()
            ), false);
            return 1;
        }
        // SPAWNED has already returned above, but a switch expression on the enum must cover every
        // constant, so that branch throws and is never reached.
        String failureKey = switch (result) {
            case NOT_IN_PRISON -> "command.pririra.force.not_in_prison";
            case ACTIVE_ENCOUNTER_EXISTS -> "command.pririra.force.active_exists";
            case SPAWN_FAILED -> "command.pririra.force.spawn_failed";
            case SPAWNED -> throw new IllegalStateException("Handled successful force result");
        };
        source.m_81352_(Component.m_237115_(failureKey));
        return 0;
    }
}
