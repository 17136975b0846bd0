/*
 * Defines every prison boss encounter as a static definition and works out which encounters a
 * player has unlocked. Each field goes through a factory helper into definition(), which attaches
 * a translation key and a danger tier taken from the id. Config values and entity types are kept
 * as suppliers, so they are read again on each enabled(), weight() or expandMembers() call.
 * unlockedFor keeps the enabled definitions with a positive weight and pairs each with its active
 * variant. expandMembers then turns a chosen variant into one SpawnEntry per entity to spawn, with
 * the stats read at that moment.
 */
package com.pririra.world;

import com.pririra.config.BattleWorldConfig;
import com.pririra.progression.DmzProgressionAccess;
import com.dragonminez.common.init.MainEntities;
import com.dragonminez.common.init.entities.sagas.DBSagasEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;

/**
 * Static holder for the catalog. The private constructor stops instances, so everything is reached
 * through the constants and the static methods.
 */
public final class PrisonBossCatalog {

    /**
     * Saiyan entries pass the config suppliers straight to member() and get one "standard" variant
     * in "saiyan_saga". Here questId 1 gives the unlock key "saiyan_saga:1".
     */
    public static final BossDefinition RADITZ = saiyanDefinition("raditz", 1,
        BattleWorldConfig.RADITZ_ENABLED::get, BattleWorldConfig.RADITZ_WEIGHT::get,
        member(() -> MainEntities.SAGA_RADITZ.get(), 1,
            BattleWorldConfig.RADITZ_MAX_HEALTH::get,
            BattleWorldConfig.RADITZ_MELEE_DAMAGE::get,
            BattleWorldConfig.RADITZ_KI_DAMAGE::get, 1));

    /**
     * A count of 6 makes expandMembers return six SpawnEntry objects of the same type, all sharing
     * one stats config.
     */
    public static final BossDefinition SAIBAMEN = saiyanDefinition("saibamen", 3,
        BattleWorldConfig.SAIBAMEN_ENABLED::get, BattleWorldConfig.SAIBAMEN_WEIGHT::get,
        member(() -> MainEntities.SAGA_SAIBAMAN.get(), 6,
            BattleWorldConfig.SAIBAMEN_MAX_HEALTH::get,
            BattleWorldConfig.SAIBAMEN_MELEE_DAMAGE::get,
            BattleWorldConfig.SAIBAMEN_KI_DAMAGE::get, 1));

    /**
     * The last argument sets the aiTier carried into each SpawnEntry (2 here). It is separate from
     * the danger tier, which dangerTierFor assigns ("nappa" maps to 2).
     */
    public static final BossDefinition NAPPA = saiyanDefinition("nappa", 4,
        BattleWorldConfig.NAPPA_ENABLED::get, BattleWorldConfig.NAPPA_WEIGHT::get,
        member(() -> MainEntities.SAGA_NAPPA.get(), 1,
            BattleWorldConfig.NAPPA_MAX_HEALTH::get,
            BattleWorldConfig.NAPPA_MELEE_DAMAGE::get,
            BattleWorldConfig.NAPPA_KI_DAMAGE::get, 2));

    public static final BossDefinition VEGETA = saiyanDefinition("vegeta", 5,
        BattleWorldConfig.VEGETA_ENABLED::get, BattleWorldConfig.VEGETA_WEIGHT::get,
        member(() -> MainEntities.SAGA_VEGETA.get(), 1,
            BattleWorldConfig.VEGETA_MAX_HEALTH::get,
            BattleWorldConfig.VEGETA_MELEE_DAMAGE::get,
            BattleWorldConfig.VEGETA_KI_DAMAGE::get, 2));

    public static final BossDefinition OOZARU_VEGETA = saiyanDefinition("oozaru_vegeta", 6,
        BattleWorldConfig.OOZARU_VEGETA_ENABLED::get, BattleWorldConfig.OOZARU_VEGETA_WEIGHT::get,
        member(() -> MainEntities.SAGA_OZARU_VEGETA.get(), 1,
            BattleWorldConfig.OOZARU_VEGETA_MAX_HEALTH::get,
            BattleWorldConfig.OOZARU_VEGETA_MELEE_DAMAGE::get,
            BattleWorldConfig.OOZARU_VEGETA_KI_DAMAGE::get, 3));

    /**
     * Two variants, and activeVariantFor picks the later one once "frieza_saga:3" is completed.
     * The reinforcements variant then spawns 10 + 6 = 16 entities; before that, the landing force
     * spawns 8.
     */
    public static final BossDefinition FRIEZA_SOLDIERS = definition("frieza_soldiers",
        BattleWorldConfig.FRIEZA_SOLDIERS_SELECTION.enabled()::get,
        BattleWorldConfig.FRIEZA_SOLDIERS_SELECTION.weight()::get,
        variant("landing_force", "frieza_saga", 1,
            member(() -> MainEntities.SAGA_FRIEZA_SOLDIER.get(), 8,
                BattleWorldConfig.FRIEZA_SOLDIER_LANDING_STATS, 1)),
        variant("reinforcements", "frieza_saga", 3,
            member(() -> MainEntities.SAGA_FRIEZA_SOLDIER2.get(), 10,
                BattleWorldConfig.FRIEZA_SOLDIER_TYPE2_STATS, 1),
            member(() -> MainEntities.SAGA_FRIEZA_SOLDIER3.get(), 6,
                BattleWorldConfig.FRIEZA_SOLDIER_TYPE3_STATS, 1)));

    /**
     * simpleDefinition reads enabled, weight and stats from one BossConfig and builds a single
     * member with a count of 1.
     */
    public static final BossDefinition CUI = simpleDefinition("cui", "frieza_saga", 2,
        BattleWorldConfig.CUI, () -> MainEntities.SAGA_CUI.get(), 1);

    public static final BossDefinition DODORIA = simpleDefinition("dodoria", "frieza_saga", 4,
        BattleWorldConfig.DODORIA, () -> MainEntities.SAGA_DODORIA.get(), 1);

    public static final BossDefinition NAMEK_VEGETA = simpleDefinition("namek_vegeta", "frieza_saga", 6,
        BattleWorldConfig.NAMEK_VEGETA, () -> MainEntities.SAGA_VEGETA_NAMEK.get(), 2);

    public static final BossDefinition GULDO = simpleDefinition("guldo", "frieza_saga", 7,
        BattleWorldConfig.GULDO, () -> MainEntities.SAGA_GULDO.get(), 2);

    public static final BossDefinition RECOOME = simpleDefinition("recoome", "frieza_saga", 8,
        BattleWorldConfig.RECOOME, () -> MainEntities.SAGA_RECOOME.get(), 2);

    /**
     * Both members take their stats from the same BURTER_AND_JEICE.stats() config, so the two
     * entities always spawn with equal health and damage values.
     */
    public static final BossDefinition BURTER_AND_JEICE = definition("burter_and_jeice",
        BattleWorldConfig.BURTER_AND_JEICE.selection().enabled()::get,
        BattleWorldConfig.BURTER_AND_JEICE.selection().weight()::get,
        variant("standard", "frieza_saga", 9,
            member(() -> MainEntities.SAGA_BURTER.get(), 1,
                BattleWorldConfig.BURTER_AND_JEICE.stats(), 2),
            member(() -> MainEntities.SAGA_JEICE.get(), 1,
                BattleWorldConfig.BURTER_AND_JEICE.stats(), 2)));

    public static final BossDefinition GINYU = simpleDefinition("ginyu", "frieza_saga", 10,
        BattleWorldConfig.GINYU, () -> MainEntities.SAGA_GINYU.get(), 2);

    public static final BossDefinition GINYU_GOKU = simpleDefinition("ginyu_goku", "frieza_saga", 11,
        BattleWorldConfig.GINYU_GOKU, () -> MainEntities.SAGA_GINYU_GOKU.get(), 2);

    /**
     * A transforming definition also carries transformation settings on its single member, and
     * SpawnEntry.allowTransformation() is true only for such members.
     */
    public static final BossDefinition ZARBON = transformingDefinition("zarbon", "frieza_saga", 5,
        BattleWorldConfig.ZARBON, () -> MainEntities.SAGA_ZARBON.get(), 1);

    public static final BossDefinition FRIEZA_FIRST = simpleDefinition("frieza_first", "frieza_saga", 12,
        BattleWorldConfig.FRIEZA_FIRST, () -> MainEntities.SAGA_FREEZER_FIRST.get(), 3);

    public static final BossDefinition FRIEZA_SECOND_THIRD = transformingDefinition("frieza_second_third",
        "frieza_saga", 13,
        BattleWorldConfig.FRIEZA_SECOND_THIRD, () -> MainEntities.SAGA_FREEZER_SECOND.get(), 3);

    public static final BossDefinition FRIEZA_FINAL = simpleDefinition("frieza_final", "frieza_saga", 14,
        BattleWorldConfig.FRIEZA_FINAL, () -> MainEntities.SAGA_FREEZER_BASE.get(), 3);

    public static final BossDefinition FRIEZA_FULL_POWER = simpleDefinition("frieza_full_power",
        "frieza_saga", 15,
        BattleWorldConfig.FRIEZA_FULL_POWER, () -> MainEntities.SAGA_FREEZER_FP.get(), 3);

    public static final BossDefinition MECHA_FRIEZA = simpleDefinition("mecha_frieza", "android_saga", 1,
        BattleWorldConfig.MECHA_FRIEZA, () -> MainEntities.SAGA_MECHA_FRIEZA.get(), 2);

    public static final BossDefinition KING_COLD = simpleDefinition("king_cold", "android_saga", 2,
        BattleWorldConfig.KING_COLD, () -> MainEntities.SAGA_KING_COLD.get(), 1);

    public static final BossDefinition ANDROID_19 = simpleDefinition("android_19", "android_saga", 5,
        BattleWorldConfig.ANDROID_19, () -> MainEntities.SAGA_A19.get(), 2);

    public static final BossDefinition DR_GERO = simpleDefinition("dr_gero", "android_saga", 6,
        BattleWorldConfig.DR_GERO, () -> MainEntities.SAGA_DRGERO.get(), 2);

    public static final BossDefinition ANDROID_18 = simpleDefinition("android_18", "android_saga", 8,
        BattleWorldConfig.ANDROID_18, () -> MainEntities.SAGA_A18.get(), 2);

    public static final BossDefinition ANDROID_17 = simpleDefinition("android_17", "android_saga", 9,
        BattleWorldConfig.ANDROID_17, () -> MainEntities.SAGA_A17.get(), 2);

    public static final BossDefinition CELL_IMPERFECT = simpleDefinition("cell_imperfect", "android_saga", 10,
        BattleWorldConfig.CELL_IMPERFECT, () -> MainEntities.SAGA_CELL_IMPERFECT.get(), 2);

    public static final BossDefinition CELL_SEMIPERFECT = simpleDefinition("cell_semiperfect",
        "android_saga", 11,
        BattleWorldConfig.CELL_SEMIPERFECT, () -> MainEntities.SAGA_CELL_SEMIPERFECT.get(), 2);

    public static final BossDefinition CELL_PERFECT = simpleDefinition("cell_perfect", "android_saga", 13,
        BattleWorldConfig.CELL_PERFECT, () -> MainEntities.SAGA_CELL_PERFECT.get(), 3);

    /**
     * groupDefinition spawns seven copies of one entity type from a single stats config.
     */
    public static final BossDefinition CELL_JRS = groupDefinition("cell_jrs", "android_saga", 14,
        BattleWorldConfig.CELL_JRS, () -> MainEntities.SAGA_CELL_JR.get(), 7, 2);

    public static final BossDefinition CELL_SUPERPERFECT = simpleDefinition("cell_superperfect",
        "android_saga", 15,
        BattleWorldConfig.CELL_SUPERPERFECT, () -> MainEntities.SAGA_CELL_SUPERPERFECT.get(), 3);

    public static final BossDefinition SPOPOVITCH = simpleDefinition("spopovitch", "buu_saga", 9,
        BattleWorldConfig.SPOPOVITCH, () -> MainEntities.SAGA_SPOPOVITCH.get(), 2);

    public static final BossDefinition PUI_PUI = simpleDefinition("pui_pui", "buu_saga", 11,
        BattleWorldConfig.PUI_PUI, () -> MainEntities.SAGA_PUIPUI.get(), 1);

    public static final BossDefinition YAKON = simpleDefinition("yakon", "buu_saga", 12,
        BattleWorldConfig.YAKON, () -> MainEntities.SAGA_YAKON.get(), 2);

    public static final BossDefinition DABURA = simpleDefinition("dabura", "buu_saga", 13,
        BattleWorldConfig.DABURA, () -> MainEntities.SAGA_DABURA.get(), 2);

    /**
     * The same entity type appears in all three variants with different stats configs. A player
     * who has completed the quests for "buu_saga:14" and "buu_saga:16" but not "buu_saga:33" gets
     * the second_battle stats.
     */
    public static final BossDefinition FAT_BUU = definition("fat_buu",
        BattleWorldConfig.FAT_BUU_SELECTION.enabled()::get,
        BattleWorldConfig.FAT_BUU_SELECTION.weight()::get,
        variant("awakening", "buu_saga", 14,
            member(() -> MainEntities.SAGA_BUU_FAT.get(), 1,
                BattleWorldConfig.FAT_BUU_AWAKENING_STATS, 3)),
        variant("second_battle", "buu_saga", 16,
            member(() -> MainEntities.SAGA_BUU_FAT.get(), 1,
                BattleWorldConfig.FAT_BUU_SECOND_BATTLE_STATS, 3)),
        variant("earth_defense", "buu_saga", 33,
            member(() -> MainEntities.SAGA_BUU_FAT.get(), 1,
                BattleWorldConfig.FAT_BUU_EARTH_DEFENSE_STATS, 2)));

    public static final BossDefinition MAJIN_VEGETA = simpleDefinition("majin_vegeta", "buu_saga", 15,
        BattleWorldConfig.MAJIN_VEGETA, () -> MainEntities.SAGA_VEGETA_MAJIN.get(), 3);

    public static final BossDefinition BABIDI = simpleDefinition("babidi", "buu_saga", 17,
        BattleWorldConfig.BABIDI, () -> MainEntities.SAGA_BABIDI.get(), 1);

    public static final BossDefinition EVIL_BUU = simpleDefinition("evil_buu", "buu_saga", 20,
        BattleWorldConfig.EVIL_BUU, () -> MainEntities.SAGA_EVILBUU.get(), 3);

    public static final BossDefinition SUPER_BUU = definition("super_buu",
        BattleWorldConfig.SUPER_BUU_SELECTION.enabled()::get,
        BattleWorldConfig.SUPER_BUU_SELECTION.weight()::get,
        variant("time_chamber", "buu_saga", 22,
            member(() -> MainEntities.SAGA_SUPERBUU.get(), 1,
                BattleWorldConfig.SUPER_BUU_TIME_CHAMBER_STATS, 3)),
        variant("returned", "buu_saga", 25,
            member(() -> MainEntities.SAGA_SUPERBUU.get(), 1,
                BattleWorldConfig.SUPER_BUU_RETURNED_STATS, 3)));

    public static final BossDefinition SUPER_BUU_GOTENKS = simpleDefinition("super_buu_gotenks",
        "buu_saga", 26,
        BattleWorldConfig.SUPER_BUU_GOTENKS, () -> MainEntities.SAGA_SUPERBUU_GOTENKS.get(), 3);

    public static final BossDefinition SUPER_BUU_GOHAN = simpleDefinition("super_buu_gohan", "buu_saga", 27,
        BattleWorldConfig.SUPER_BUU_GOHAN, () -> MainEntities.SAGA_SUPERBUU_GOHAN.get(), 3);

    public static final BossDefinition KID_BUU = definition("kid_buu",
        BattleWorldConfig.KID_BUU_SELECTION.enabled()::get,
        BattleWorldConfig.KID_BUU_SELECTION.weight()::get,
        variant("first_battle", "buu_saga", 30,
            member(() -> MainEntities.SAGA_KIDBUU.get(), 1,
                BattleWorldConfig.KID_BUU_FIRST_BATTLE_STATS, 3)),
        variant("final_battle", "buu_saga", 34,
            member(() -> MainEntities.SAGA_KIDBUU.get(), 1,
                BattleWorldConfig.KID_BUU_FINAL_BATTLE_STATS, 3)));

    /**
     * Member order differs between the two variants, and expandMembers keeps list order, so the
     * spawn list starts with 17 in ruined_plains and with 18 in mountains.
     */
    public static final BossDefinition FUTURE_ANDROIDS = definition("future_androids",
        BattleWorldConfig.FUTURE_ANDROIDS_SELECTION.enabled()::get,
        BattleWorldConfig.FUTURE_ANDROIDS_SELECTION.weight()::get,
        variant("ruined_plains", "future_saga", 3,
            member(() -> MainEntities.SAGA_A17.get(), 1,
                BattleWorldConfig.FUTURE_ANDROID_17_RUINED_PLAINS_STATS, 2),
            member(() -> MainEntities.SAGA_A18.get(), 1,
                BattleWorldConfig.FUTURE_ANDROID_18_RUINED_PLAINS_STATS, 2)),
        variant("mountains", "future_saga", 5,
            member(() -> MainEntities.SAGA_A18.get(), 1,
                BattleWorldConfig.FUTURE_ANDROID_18_MOUNTAINS_STATS, 3),
            member(() -> MainEntities.SAGA_A17.get(), 1,
                BattleWorldConfig.FUTURE_ANDROID_17_MOUNTAINS_STATS, 3)));

    /**
     * Reuses the same entity type as CELL_IMPERFECT but reads its own FUTURE_CELL config, so the
     * two can be tuned and enabled separately.
     */
    public static final BossDefinition FUTURE_CELL = simpleDefinition("future_cell", "future_saga", 6,
        BattleWorldConfig.FUTURE_CELL, () -> MainEntities.SAGA_CELL_IMPERFECT.get(), 3);

    public static final BossDefinition GARLIC_JR = definition("garlic_jr",
        BattleWorldConfig.GARLIC_JR_SELECTION.enabled()::get,
        BattleWorldConfig.GARLIC_JR_SELECTION.weight()::get,
        variant("wasteland", "movies_saga", 2,
            member(() -> MainEntities.SAGA_GARLICK_JR.get(), 1,
                BattleWorldConfig.GARLIC_JR_WASTELAND_STATS, 2)),
        variant("transformed", "movies_saga", 3,
            member(() -> MainEntities.SAGA_GARLICK_JR_TRANSFORMED.get(), 1,
                BattleWorldConfig.GARLIC_JR_TRANSFORMED_STATS, 3)));

    public static final BossDefinition DR_WHEELO = simpleDefinition("dr_wheelo", "movies_saga", 6,
        BattleWorldConfig.DR_WHEELO, () -> MainEntities.SAGA_DR_WHEELO.get(), 3);

    public static final BossDefinition TURLES = simpleDefinition("turles", "movies_saga", 10,
        BattleWorldConfig.TURLES, () -> MainEntities.SAGA_TURLES.get(), 3);

    public static final BossDefinition SLUG_SOLDIERS = groupDefinition("slug_soldiers", "movies_saga", 11,
        BattleWorldConfig.SLUG_SOLDIERS, () -> MainEntities.SAGA_SLUG_SOLDIER.get(), 8, 1);

    public static final BossDefinition LORD_SLUG = definition("lord_slug",
        BattleWorldConfig.LORD_SLUG_SELECTION.enabled()::get,
        BattleWorldConfig.LORD_SLUG_SELECTION.weight()::get,
        variant("normal", "movies_saga", 12,
            member(() -> MainEntities.SAGA_SLUG.get(), 1,
                BattleWorldConfig.LORD_SLUG_NORMAL_STATS, 2)),
        variant("giant", "movies_saga", 13,
            member(() -> MainEntities.SAGA_SLUG_GIANT.get(), 1,
                BattleWorldConfig.LORD_SLUG_GIANT_STATS, 3)));

    public static final BossDefinition COOLER_ARMORED_SQUADRON = definition(
        "cooler_armored_squadron",
        BattleWorldConfig.COOLER_SQUAD_SELECTION.enabled()::get,
        BattleWorldConfig.COOLER_SQUAD_SELECTION.weight()::get,
        variant("standard", "movies_saga", 14,
            member(() -> MainEntities.SAGA_NEIZ.get(), 1,
                BattleWorldConfig.NEIZ_STATS, 1),
            member(() -> MainEntities.SAGA_SALZA.get(), 1,
                BattleWorldConfig.SALZA_STATS, 1),
            member(() -> MainEntities.SAGA_DORE.get(), 1,
                BattleWorldConfig.DORE_STATS, 1)));

    public static final BossDefinition COOLER = definition("cooler",
        BattleWorldConfig.COOLER_SELECTION.enabled()::get,
        BattleWorldConfig.COOLER_SELECTION.weight()::get,
        variant("base", "movies_saga", 15,
            member(() -> MainEntities.SAGA_COOLER.get(), 1,
                BattleWorldConfig.COOLER_BASE_STATS, 2)),
        variant("fifth_form", "movies_saga", 16,
            member(() -> MainEntities.SAGA_COOLER_5TA.get(), 1,
                BattleWorldConfig.COOLER_FIFTH_FORM_STATS, 3)));

    public static final BossDefinition GETE_ROBOTS = groupDefinition("gete_robots", "movies_saga", 17,
        BattleWorldConfig.GETE_ROBOTS, () -> MainEntities.SAGA_GETE_ROBOT.get(), 10, 1);

    public static final BossDefinition METAL_COOLER = simpleDefinition("metal_cooler", "movies_saga", 18,
        BattleWorldConfig.METAL_COOLER, () -> MainEntities.SAGA_METAL_COOLER.get(), 3);

    public static final BossDefinition METAL_COOLER_CORE = simpleDefinition("metal_cooler_core",
        "movies_saga", 19,
        BattleWorldConfig.METAL_COOLER_CORE, () -> MainEntities.SAGA_METAL_COOLER_CORE.get(), 3);

    public static final BossDefinition ANDROID_14_15 = definition("android_14_15",
        BattleWorldConfig.ANDROID_14_15_SELECTION.enabled()::get,
        BattleWorldConfig.ANDROID_14_15_SELECTION.weight()::get,
        variant("standard", "movies_saga", 20,
            member(() -> MainEntities.SAGA_A14.get(), 1,
                BattleWorldConfig.ANDROID_14_STATS, 2),
            member(() -> MainEntities.SAGA_A15.get(), 1,
                BattleWorldConfig.ANDROID_15_STATS, 2)));

    public static final BossDefinition ANDROID_13 = definition("android_13",
        BattleWorldConfig.ANDROID_13_SELECTION.enabled()::get,
        BattleWorldConfig.ANDROID_13_SELECTION.weight()::get,
        variant("base", "movies_saga", 21,
            member(() -> MainEntities.SAGA_A13.get(), 1,
                BattleWorldConfig.ANDROID_13_BASE_STATS, 2)),
        variant("super", "movies_saga", 22,
            member(() -> MainEntities.SAGA_SUPER_A13.get(), 1,
                BattleWorldConfig.ANDROID_13_SUPER_STATS, 3)));

    /**
     * Only the base variant has a transforming member, built from separate stats and
     * transformation configs. The other three variants spawn plain members whose transformation is
     * null.
     */
    public static final BossDefinition BROLY = definition("broly",
        BattleWorldConfig.BROLY_SELECTION.enabled()::get,
        BattleWorldConfig.BROLY_SELECTION.weight()::get,
        variant("base", "movies_saga", 23,
            transformingMember(() -> MainEntities.SAGA_BROLY_BASE.get(),
                BattleWorldConfig.BROLY_BASE_STATS,
                BattleWorldConfig.BROLY_BASE_TRANSFORMATION, 2)),
        variant("legendary", "movies_saga", 25,
            member(() -> MainEntities.SAGA_BROLY_LSSJ.get(), 1,
                BattleWorldConfig.BROLY_LEGENDARY_STATS, 3)),
        variant("second_coming_ssj", "movies_saga", 30,
            member(() -> MainEntities.SAGA_BROLY_SSJ.get(), 1,
                BattleWorldConfig.BROLY_SECOND_COMING_SSJ_STATS, 2)),
        variant("second_coming_legendary", "movies_saga", 32,
            member(() -> MainEntities.SAGA_BROLY_LSSJ.get(), 1,
                BattleWorldConfig.BROLY_SECOND_COMING_LEGENDARY_STATS, 3)));

    public static final BossDefinition PARAGUS = simpleDefinition("paragus", "movies_saga", 24,
        BattleWorldConfig.PARAGUS, () -> MainEntities.SAGA_PARAGUS.get(), 1);

    public static final BossDefinition BOJACK_ALLIES = definition("bojack_allies",
        BattleWorldConfig.BOJACK_ALLIES_SELECTION.enabled()::get,
        BattleWorldConfig.BOJACK_ALLIES_SELECTION.weight()::get,
        variant("standard", "movies_saga", 26,
            member(() -> MainEntities.SAGA_BUJIN.get(), 1,
                BattleWorldConfig.BUJIN_STATS, 1),
            member(() -> MainEntities.SAGA_BIDO.get(), 1,
                BattleWorldConfig.BIDO_STATS, 1),
            member(() -> MainEntities.SAGA_ZANGYA.get(), 1,
                BattleWorldConfig.ZANGYA_STATS, 1)));

    public static final BossDefinition GOKUA = simpleDefinition("gokua", "movies_saga", 27,
        BattleWorldConfig.GOKUA, () -> MainEntities.SAGA_GOKUA.get(), 2);

    public static final BossDefinition BOJACK = definition("bojack",
        BattleWorldConfig.BOJACK_SELECTION.enabled()::get,
        BattleWorldConfig.BOJACK_SELECTION.weight()::get,
        variant("base", "movies_saga", 28,
            member(() -> MainEntities.SAGA_BOJACK.get(), 1,
                BattleWorldConfig.BOJACK_BASE_STATS, 2)),
        variant("full_power", "movies_saga", 29,
            member(() -> MainEntities.SAGA_BOJACK_FP.get(), 1,
                BattleWorldConfig.BOJACK_FULL_POWER_STATS, 3)));

    public static final BossDefinition BIO_BROLY = definition("bio_broly",
        BattleWorldConfig.BIO_BROLY_SELECTION.enabled()::get,
        BattleWorldConfig.BIO_BROLY_SELECTION.weight()::get,
        variant("normal", "movies_saga", 33,
            member(() -> MainEntities.SAGA_BIO_BROLY.get(), 1,
                BattleWorldConfig.BIO_BROLY_NORMAL_STATS, 2)),
        variant("giant", "movies_saga", 34,
            member(() -> MainEntities.SAGA_BIO_BROLY_GIANT.get(), 1,
                BattleWorldConfig.BIO_BROLY_GIANT_STATS, 3)));

    public static final BossDefinition JANEMBA = definition("janemba",
        BattleWorldConfig.JANEMBA_SELECTION.enabled()::get,
        BattleWorldConfig.JANEMBA_SELECTION.weight()::get,
        variant("fat", "movies_saga", 36,
            member(() -> MainEntities.SAGA_JANEMBA_FAT.get(), 1,
                BattleWorldConfig.JANEMBA_FAT_STATS, 2)),
        variant("super", "movies_saga", 37,
            member(() -> MainEntities.SAGA_SUPER_JANEMBA.get(), 1,
                BattleWorldConfig.JANEMBA_SUPER_STATS, 3)));

    public static final BossDefinition HIRUDEGARN = definition("hirudegarn",
        BattleWorldConfig.HIRUDEGARN_SELECTION.enabled()::get,
        BattleWorldConfig.HIRUDEGARN_SELECTION.weight()::get,
        variant("incomplete", "movies_saga", 38,
            member(() -> MainEntities.SAGA_HIRUDEGARN_INCOMPLETE_2.get(), 1,
                BattleWorldConfig.HIRUDEGARN_INCOMPLETE_STATS, 2)),
        variant("complete", "movies_saga", 39,
            member(() -> MainEntities.SAGA_HIRUDEGARN.get(), 1,
                BattleWorldConfig.HIRUDEGARN_COMPLETE_STATS, 3)),
        variant("super", "movies_saga", 40,
            member(() -> MainEntities.SAGA_SUPER_HIRUDEGARN.get(), 1,
                BattleWorldConfig.HIRUDEGARN_SUPER_STATS, 3)));

    /**
     * List order sets the order of find() matches and of unlockedFor results. A constant missing
     * here is never selectable. List.of gives an unmodifiable list and rejects null elements.
     */
    private static final List<BossDefinition> DEFINITIONS = List.of(
        RADITZ, SAIBAMEN, NAPPA, VEGETA, OOZARU_VEGETA, FRIEZA_SOLDIERS, CUI, DODORIA, ZARBON,
        NAMEK_VEGETA, GULDO, RECOOME, BURTER_AND_JEICE, GINYU, GINYU_GOKU,
        FRIEZA_FIRST, FRIEZA_SECOND_THIRD, FRIEZA_FINAL, FRIEZA_FULL_POWER,
        MECHA_FRIEZA, KING_COLD, ANDROID_19, DR_GERO, ANDROID_18, ANDROID_17,
        CELL_IMPERFECT, CELL_SEMIPERFECT, CELL_PERFECT, CELL_JRS, CELL_SUPERPERFECT,
        SPOPOVITCH, PUI_PUI, YAKON, DABURA, FAT_BUU, MAJIN_VEGETA, BABIDI, EVIL_BUU,
        SUPER_BUU, SUPER_BUU_GOTENKS, SUPER_BUU_GOHAN, KID_BUU,
        FUTURE_ANDROIDS, FUTURE_CELL,
        GARLIC_JR, DR_WHEELO, TURLES, SLUG_SOLDIERS, LORD_SLUG,
        COOLER_ARMORED_SQUADRON, COOLER, GETE_ROBOTS, METAL_COOLER, METAL_COOLER_CORE,
        ANDROID_14_15, ANDROID_13, BROLY, PARAGUS, BOJACK_ALLIES,
        GOKUA, BOJACK, BIO_BROLY, JANEMBA, HIRUDEGARN);

    /**
     * No instances are needed because every member is static.
     */
    private PrisonBossCatalog() {
    }

    /**
     * Returns the shared unmodifiable list itself, so callers cannot add or remove definitions.
     */
    public static List<BossDefinition> definitions() {
        return DEFINITIONS;
    }

    /**
     * Lower-cases with Locale.ROOT so the result does not depend on the server locale. Because
     * every catalog id is lowercase, "Cell_JRS" finds CELL_JRS. A null id fails at toLowerCase
     * before any search.
     */
    public static Optional<BossDefinition> find(String id) {
        String normalized = id.toLowerCase(Locale.ROOT);
        return DEFINITIONS.stream()
            .filter(definition -> definition.id().equals(normalized))
            .findFirst();
    }

    /**
     * Reads the enabled and weight suppliers on every call, so config changes take effect without
     * a restart of the catalog. A definition with no completed unlock quest maps to null and is
     * dropped. A weight of 0 or below excludes an encounter even when it is enabled.
     */
    public static List<BossSelection> unlockedFor(ServerPlayer player) {
        return DEFINITIONS.stream()
            .filter(BossDefinition::enabled)
            .filter(definition -> definition.weight() > 0)
            .map(definition -> definition.activeVariantFor(player)
                .map(variant -> new BossSelection(definition, variant))
                .orElse(null))
            .filter(selection -> selection != null)
            .toList();
    }

    /**
     * Fixes the saga id to "saiyan_saga" and the variant id to "standard", wrapping the given
     * members in one variant.
     */
    private static BossDefinition saiyanDefinition(String id, int questId, BooleanSupplier enabled,
                                                   IntSupplier weight, BossMember... members) {
        return definition(id, enabled, weight, variant("standard", "saiyan_saga", questId, members));
    }

    /**
     * The enabled and weight method references are bound to the objects returned by
     * config.selection() when this runs; only get() is deferred until later.
     */
    private static BossDefinition simpleDefinition(String id, String sagaId, int questId,
                                                   BattleWorldConfig.BossConfig config,
                                                   Supplier<EntityType<? extends DBSagasEntity>> entityType,
                                                   int aiTier) {
        return definition(id, config.selection().enabled()::get,
            config.selection().weight()::get,
            variant("standard", sagaId, questId,
                member(entityType, 1, config.stats(), aiTier)));
    }

    /**
     * Hands the whole TransformingBossConfig to transformingMember, which reads both its stats and
     * its transformation parts. The count is always 1.
     */
    private static BossDefinition transformingDefinition(String id, String sagaId, int questId,
                                                         BattleWorldConfig.TransformingBossConfig config,
                                                         Supplier<EntityType<? extends DBSagasEntity>> entityType,
                                                         int aiTier) {
        return definition(id, config.selection().enabled()::get,
            config.selection().weight()::get,
            variant("standard", sagaId, questId,
                transformingMember(entityType, config, aiTier)));
    }

    /**
     * Same as simpleDefinition except that the member count comes from the caller, as 7 for the
     * Cell Juniors or 10 for the Gete robots.
     */
    private static BossDefinition groupDefinition(String id, String sagaId, int questId,
                                                  BattleWorldConfig.BossConfig config,
                                                  Supplier<EntityType<? extends DBSagasEntity>> entityType,
                                                  int count, int aiTier) {
        return definition(id, config.selection().enabled()::get,
            config.selection().weight()::get,
            variant("standard", sagaId, questId,
                member(entityType, count, config.stats(), aiTier)));
    }

    /**
     * Every definition passes through here during static initialization. An id without a danger
     * tier case makes dangerTierFor throw, and the whole class then fails to initialize.
     */
    private static BossDefinition definition(String id, BooleanSupplier enabled, IntSupplier weight,
                                             BossVariant... variants) {
        int dangerTier = dangerTierFor(id);
        // The translation key is the id under a fixed prefix. For example, "cell_jrs" gives
        // "boss.pririra.cell_jrs".
        return new BossDefinition(id, "boss.pririra." + id, enabled, weight,
            dangerTier, List.of(variants));
    }

    /**
     * Each id used by a constant above must appear in exactly one case. The returned values stay
     * within 1 to 5, the range the BossDefinition constructor checks.
     */
    private static int dangerTierFor(String id) {
        return switch (id) {
            case "raditz", "saibamen", "frieza_soldiers", "cui", "dodoria",
 "spopovitch", "pui_pui", "garlic_jr", "slug_soldiers", "gete_robots",
 "paragus" -> 1;
            case "nappa", "namek_vegeta", "guldo", "recoome", "zarbon",
 "king_cold", "android_19", "dr_gero", "yakon", "babidi",
 "cooler_armored_squadron", "android_14_15", "bojack_allies", "gokua" -> 2;
            case "vegeta", "oozaru_vegeta", "burter_and_jeice", "ginyu", "ginyu_goku",
 "frieza_first", "frieza_second_third", "mecha_frieza", "android_18", "android_17",
 "cell_imperfect", "cell_semiperfect", "dabura", "fat_buu", "majin_vegeta",
 "future_androids", "future_cell", "dr_wheelo", "turles", "lord_slug",
 "metal_cooler", "android_13" -> 3;
            case "frieza_final", "frieza_full_power", "cell_perfect", "cell_jrs",
 "evil_buu", "super_buu", "cooler", "metal_cooler_core",
 "broly", "bojack" -> 4;
            case "cell_superperfect", "super_buu_gotenks", "super_buu_gohan",
 "kid_buu", "bio_broly", "janemba", "hirudegarn" -> 5;
            // Reached only by an id not listed above, such as a newly added boss whose tier was
            // not set.
            default -> throw new IllegalArgumentException(
                "Missing Danger Tier for prison encounter: " + id);
        };
    }

    /**
     * Builds the unlock quest key as saga id, a colon, then quest number. For example, "buu_saga"
     * with 14 gives "buu_saga:14". List.of copies the members and rejects null.
     */
    private static BossVariant variant(String id, String sagaId, int questId, BossMember... members) {
        return new BossVariant(id, sagaId + ":" + questId, List.of(members));
    }

    /**
     * The receivers stats.maxHealth() and the others are evaluated now, while their get() calls
     * run only when the DoubleSuppliers are read.
     */
    private static BossMember member(Supplier<EntityType<? extends DBSagasEntity>> entityType, int count,
                                     BattleWorldConfig.BossStatsConfig stats, int aiTier) {
        return member(entityType, count, stats.maxHealth()::get, stats.meleeDamage()::get,
            stats.kiDamage()::get, aiTier);
    }

    /**
     * A null transformation supplier marks the member as non-transforming. expandMembers tests for
     * that null before calling it.
     */
    private static BossMember member(Supplier<EntityType<? extends DBSagasEntity>> entityType, int count,
                                     DoubleSupplier maxHealth, DoubleSupplier meleeDamage,
                                     DoubleSupplier kiDamage, int aiTier) {
        return new BossMember(entityType, count, maxHealth, meleeDamage, kiDamage, aiTier, null);
    }

    /**
     * Splits the combined config into its stats and transformation parts for the overload below.
     */
    private static BossMember transformingMember(Supplier<EntityType<? extends DBSagasEntity>> entityType,
                                                 BattleWorldConfig.TransformingBossConfig config,
                                                 int aiTier) {
        return transformingMember(entityType, config.stats(), config.transformation(), aiTier);
    }

    /**
     * The count is always 1. The lambda builds a new TransformationSettings each time it runs, so
     * all four multipliers are read from config at expansion time and not when the catalog is
     * built.
     */
    private static BossMember transformingMember(Supplier<EntityType<? extends DBSagasEntity>> entityType,
                                                 BattleWorldConfig.BossStatsConfig stats,
                                                 BattleWorldConfig.TransformationConfig transformation,
                                                 int aiTier) {
        return new BossMember(entityType, 1, stats.maxHealth()::get, stats.meleeDamage()::get,
            stats.kiDamage()::get, aiTier,
            () -> new TransformationSettings(transformation.triggerHealthFraction().get(),
                transformation.healthMultiplier().get(),
                transformation.meleeMultiplier().get(),
                transformation.kiMultiplier().get()));
    }

    /**
     * One selectable encounter, with live enabled and weight suppliers, a fixed danger tier and
     * one or more variants in unlock order.
     */
    public record BossDefinition(String id, String translationKey, BooleanSupplier enabledSupplier,
                                 IntSupplier weightSupplier, int dangerTier,
                                 List<BossVariant> variants) {

        /**
         * Rejects a danger tier outside 1 to 5 when the record is created, including by code
         * outside this catalog.
         */
        public BossDefinition {
            if (dangerTier < 1 || dangerTier > 5) {
                throw new IllegalArgumentException("Danger Tier must be between 1 and 5");
            }
        }

        /**
         * Calls the supplier each time, so the result follows the current config value.
         */
        public boolean enabled() {
            return enabledSupplier.getAsBoolean();
        }

        /**
         * Read live like enabled(). unlockedFor treats values of 0 or below as excluded.
         */
        public int weight() {
            return weightSupplier.getAsInt();
        }

        /**
         * Derives the heat threshold from the danger tier through BattleWorldConfig, so encounters
         * of the same tier share a threshold.
         */
        public int minimumHeat() {
            return BattleWorldConfig.minimumHeatForDangerTier(dangerTier);
        }

        /**
         * Uses the first variant's quest key, the earliest unlock in list order. An empty variants
         * list would throw here, but every catalog definition has at least one.
         */
        public String firstUnlockQuestKey() {
            return variants.get(0).unlockQuestKey();
        }

        /**
         * Returns the last variant in list order whether or not the player has unlocked it.
         * Compare activeVariantFor.
         */
        public BossVariant latestVariant() {
            return variants.get(variants.size() - 1);
        }

        /**
         * Compares ids exactly and is case-sensitive, unlike PrisonBossCatalog.find, which
         * lower-cases its input first.
         */
        public Optional<BossVariant> findVariant(String variantId) {
            return variants.stream()
                .filter(variant -> variant.id().equals(variantId))
                .findFirst();
        }

        /**
         * Checks every variant, even after a match, so an out-of-order quest record still picks
         * the latest one. BROLY with quests 23 and 30 completed but not 25 yields
         * second_coming_ssj. If no quest is completed the result is empty, and unlockedFor then
         * drops the definition.
         */
        public Optional<BossVariant> activeVariantFor(ServerPlayer player) {
            // The last variant in list order whose unlock quest is completed wins
            BossVariant unlocked = null;
            for (BossVariant variant : variants) {
                if (DmzProgressionAccess.hasCompletedQuest(player, variant.unlockQuestKey())) {
                    unlocked = variant;
                }
            }
            return Optional.ofNullable(unlocked);
        }
    }

    /**
     * A spawnable form of an encounter. It holds its unlock quest key in "saga:quest" form and the
     * member groups to spawn.
     */
    public record BossVariant(String id, String unlockQuestKey, List<BossMember> members) {

        /**
         * Sums the member counts. COOLER_ARMORED_SQUADRON gives 1 + 1 + 1 = 3, and FRIEZA_SOLDIERS
         * reinforcements give 10 + 6 = 16.
         */
        public int entityCount() {
            return members.stream().mapToInt(BossMember::count).sum();
        }

        /**
         * Produces entityCount() entries in member order, each copy repeated count times. Every
         * supplier is called once per copy, so a member with a count of 7 reads its stats seven
         * times.
         */
        public List<SpawnEntry> expandMembers() {
            List<SpawnEntry> entries = new ArrayList<>(entityCount());
            for (BossMember member : members) {
                for (int index = 0; index < member.count(); index++) {
                    // Passes null as the transformation for plain members. For transforming
                    // members, a fresh TransformationSettings is built per entry.
                    entries.add(new SpawnEntry(member.entityType().get(),
                        member.maxHealth().getAsDouble(), member.meleeDamage().getAsDouble(),
                        member.kiDamage().getAsDouble(), member.aiTier(),
                        member.transformationSupplier() == null ? null : member.transformationSupplier().get()));
                }
            }
            return entries;
        }
    }

    /**
     * Pairs a definition with the variant chosen for a specific player, as returned by
     * unlockedFor.
     */
    public record BossSelection(BossDefinition definition, BossVariant variant) {
    }

    /**
     * Template for one or more identical entities. All values except count and aiTier are
     * suppliers resolved later in expandMembers. A null transformationSupplier means the member
     * does not transform.
     */
    public record BossMember(Supplier<EntityType<? extends DBSagasEntity>> entityType, int count,
                             DoubleSupplier maxHealth, DoubleSupplier meleeDamage,
                             DoubleSupplier kiDamage, int aiTier,
                             Supplier<TransformationSettings> transformationSupplier) {
    }

    /**
     * Snapshot of resolved values for a single entity to spawn. Later config changes do not alter
     * an existing entry.
     */
    public record SpawnEntry(EntityType<? extends DBSagasEntity> entityType, double maxHealth,
                             double meleeDamage, double kiDamage, int aiTier,
                             TransformationSettings transformation) {

        /**
         * True only when the entry was expanded from a member built by transformingMember.
         */
        public boolean allowTransformation() {
            return transformation != null;
        }
    }

    /**
     * Holds the four transformation values read from config at expansion time, one set per spawned
     * entity.
     */
    public record TransformationSettings(double triggerHealthFraction, double healthMultiplier,
                                         double meleeMultiplier, double kiMultiplier) {
    }
}
