/*
 * Declares one ForgeConfigSpec whose nested sections cover several areas: prisoner spawn density;
 * a Combat Heat meter with its decay, alert thresholds and spawn multipliers; heat gates and
 * weighting for a tiered encounter director; a weighted ordinary spawn pool; global boss-encounter
 * timing and placement; and per-encounter enable flags, weights, stats and transformation tuning.
 * A single static initializer walks one Builder through matched push/pop pairs. Each public
 * constant is therefore the handle for one key, at the path formed by the sections open when that
 * key was defined. Private helpers fix the comment, key name and range for each repeated kind of
 * entry, and the records bundle those handles per boss or stage. Callers read the current values
 * through get() on the handles.
 */
package com.pririra.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class BattleWorldConfig {
	/**
	 * Assigned last in the static block, after every define call, because the built spec covers
	 * only the entries the builder holds when build() runs.
	 */
	public static final ForgeConfigSpec SPEC;
	/**
	 * Selects one of the three SpawnDensity presets. The preset's target, cap, batch and interval
	 * come from the enum constant, so they are not separately editable keys.
	 */
	public static final ForgeConfigSpec.EnumValue<SpawnDensity> SPAWN_DENSITY;
	/**
	 * Heat gain per normal kill and per completed boss encounter, each limited to 0..100. A value
	 * of 0 stops that source from adding heat.
	 */
	public static final ForgeConfigSpec.IntValue COMBAT_HEAT_NORMAL_KILL_GAIN;
	public static final ForgeConfigSpec.IntValue COMBAT_HEAT_BOSS_GAIN;
	/**
	 * Decay timing is in seconds: the delay allows 0 up to 86,400 (24*60*60) and the interval
	 * allows 1 up to 3,600. With defaults, the descriptions give 60 s idle, then 1 heat every 10
	 * s, so heat 40 would take 60 + 40*10 = 460 s to reach 0.
	 */
	public static final ForgeConfigSpec.IntValue COMBAT_HEAT_DECAY_DELAY_SECONDS;
	public static final ForgeConfigSpec.IntValue COMBAT_HEAT_DECAY_INTERVAL_SECONDS;
	public static final ForgeConfigSpec.IntValue COMBAT_HEAT_DECAY_AMOUNT;
	/**
	 * Four alert-stage thresholds, each limited to 1..99. Their ascending order is requested only
	 * in the key comment; nothing in this file checks one against another.
	 */
	public static final ForgeConfigSpec.IntValue COMBAT_HEAT_DISTURBANCE_THRESHOLD;
	public static final ForgeConfigSpec.IntValue COMBAT_HEAT_ALERT_THRESHOLD;
	public static final ForgeConfigSpec.IntValue COMBAT_HEAT_HIGH_ALERT_THRESHOLD;
	public static final ForgeConfigSpec.IntValue COMBAT_HEAT_CRITICAL_THRESHOLD;
	/**
	 * Six spawn-multiplier stages, one more than the threshold fields, because prisonBreakRisk has
	 * no threshold key here. Each stage allows 0..10.
	 */
	public static final ForgeConfigSpec.DoubleValue COMBAT_HEAT_STABLE_SPAWN_MULTIPLIER;
	public static final ForgeConfigSpec.DoubleValue COMBAT_HEAT_DISTURBANCE_SPAWN_MULTIPLIER;
	public static final ForgeConfigSpec.DoubleValue COMBAT_HEAT_ALERT_SPAWN_MULTIPLIER;
	public static final ForgeConfigSpec.DoubleValue COMBAT_HEAT_HIGH_ALERT_SPAWN_MULTIPLIER;
	public static final ForgeConfigSpec.DoubleValue COMBAT_HEAT_CRITICAL_SPAWN_MULTIPLIER;
	public static final ForgeConfigSpec.DoubleValue COMBAT_HEAT_PRISON_BREAK_SPAWN_MULTIPLIER;
	/**
	 * Minimum heat for danger tiers 2 to 5. Tier 1 has no key because minimumHeatForDangerTier
	 * hard-codes 0 for it.
	 */
	public static final ForgeConfigSpec.IntValue DIRECTOR_TIER_2_MINIMUM_HEAT;
	public static final ForgeConfigSpec.IntValue DIRECTOR_TIER_3_MINIMUM_HEAT;
	public static final ForgeConfigSpec.IntValue DIRECTOR_TIER_4_MINIMUM_HEAT;
	public static final ForgeConfigSpec.IntValue DIRECTOR_TIER_5_MINIMUM_HEAT;
	/**
	 * Percentages applied to an encounter's base weight. The default 400 reads as four times the
	 * base weight, and 100 leaves it unchanged.
	 */
	public static final ForgeConfigSpec.IntValue DIRECTOR_PREFERRED_TIER_WEIGHT_PERCENT;
	public static final ForgeConfigSpec.IntValue DIRECTOR_ADJACENT_TIER_WEIGHT_PERCENT;
	public static final ForgeConfigSpec.IntValue DIRECTOR_LOWER_TIER_WEIGHT_PERCENT;
	/**
	 * Ordinary spawn-pool weights. The defaults sum to 40+30+10+10+10 = 100, so each default
	 * equals its share in percent while all five stay enabled.
	 */
	public static final ForgeConfigSpec.IntValue RED_RIBBON_SOLDIER_WEIGHT;
	public static final ForgeConfigSpec.IntValue BANDIT_WEIGHT;
	public static final ForgeConfigSpec.IntValue RED_RIBBON_ROBOT1_WEIGHT;
	public static final ForgeConfigSpec.IntValue RED_RIBBON_ROBOT2_WEIGHT;
	public static final ForgeConfigSpec.IntValue RED_RIBBON_ROBOT3_WEIGHT;
	/**
	 * Global boss-encounter timing, chance, cooldown, timeout and placement settings, defined in
	 * the bossEncounters section.
	 */
	public static final ForgeConfigSpec.IntValue BOSS_ENCOUNTER_MINIMUM_STAY_SECONDS;
	public static final ForgeConfigSpec.IntValue BOSS_ENCOUNTER_CHECK_INTERVAL_SECONDS;
	public static final ForgeConfigSpec.IntValue BOSS_ENCOUNTER_SPAWN_CHANCE_PERCENT;
	public static final ForgeConfigSpec.IntValue BOSS_ENCOUNTER_WARNING_SECONDS;
	public static final ForgeConfigSpec.IntValue BOSS_ENCOUNTER_COOLDOWN_MINUTES;
	public static final ForgeConfigSpec.IntValue BOSS_ENCOUNTER_ACTIVE_TIMEOUT_MINUTES;
	/**
	 * The minimum distance allows 16..128 and the maximum allows 16..192. The two are checked only
	 * against their own ranges, never against each other.
	 */
	public static final ForgeConfigSpec.IntValue BOSS_ENCOUNTER_MINIMUM_SPAWN_DISTANCE;
	public static final ForgeConfigSpec.IntValue BOSS_ENCOUNTER_MAXIMUM_SPAWN_DISTANCE;
	public static final ForgeConfigSpec.IntValue BOSS_ENCOUNTER_UNQUALIFIED_PLAYER_BLOCK_RADIUS;
	/**
	 * The five encounters in the saiyanBosses section use flat fields instead of the BossConfig
	 * record. The keys under each section are the same: enabled, weight, maxHealth, meleeDamage
	 * and kiDamage.
	 */
	public static final ForgeConfigSpec.BooleanValue RADITZ_ENABLED;
	public static final ForgeConfigSpec.IntValue RADITZ_WEIGHT;
	public static final ForgeConfigSpec.DoubleValue RADITZ_MAX_HEALTH;
	public static final ForgeConfigSpec.DoubleValue RADITZ_MELEE_DAMAGE;
	public static final ForgeConfigSpec.DoubleValue RADITZ_KI_DAMAGE;
	public static final ForgeConfigSpec.BooleanValue SAIBAMEN_ENABLED;
	public static final ForgeConfigSpec.IntValue SAIBAMEN_WEIGHT;
	public static final ForgeConfigSpec.DoubleValue SAIBAMEN_MAX_HEALTH;
	public static final ForgeConfigSpec.DoubleValue SAIBAMEN_MELEE_DAMAGE;
	public static final ForgeConfigSpec.DoubleValue SAIBAMEN_KI_DAMAGE;

	public static final ForgeConfigSpec.BooleanValue NAPPA_ENABLED;
	public static final ForgeConfigSpec.IntValue NAPPA_WEIGHT;
	public static final ForgeConfigSpec.DoubleValue NAPPA_MAX_HEALTH;
	public static final ForgeConfigSpec.DoubleValue NAPPA_MELEE_DAMAGE;
	public static final ForgeConfigSpec.DoubleValue NAPPA_KI_DAMAGE;

	public static final ForgeConfigSpec.BooleanValue VEGETA_ENABLED;
	public static final ForgeConfigSpec.IntValue VEGETA_WEIGHT;
	public static final ForgeConfigSpec.DoubleValue VEGETA_MAX_HEALTH;
	public static final ForgeConfigSpec.DoubleValue VEGETA_MELEE_DAMAGE;
	public static final ForgeConfigSpec.DoubleValue VEGETA_KI_DAMAGE;

	public static final ForgeConfigSpec.BooleanValue OOZARU_VEGETA_ENABLED;
	public static final ForgeConfigSpec.IntValue OOZARU_VEGETA_WEIGHT;
	public static final ForgeConfigSpec.DoubleValue OOZARU_VEGETA_MAX_HEALTH;
	public static final ForgeConfigSpec.DoubleValue OOZARU_VEGETA_MELEE_DAMAGE;
	public static final ForgeConfigSpec.DoubleValue OOZARU_VEGETA_KI_DAMAGE;
	/**
	 * Encounters with several fighters or stages get one EncounterSelectionConfig, shared by
	 * several BossStatsConfig blocks, so one enabled flag and one weight govern them all. Here
	 * that covers three soldier stat blocks.
	 */
	public static final EncounterSelectionConfig FRIEZA_SOLDIERS_SELECTION;
	public static final BossStatsConfig FRIEZA_SOLDIER_LANDING_STATS;
	public static final BossStatsConfig FRIEZA_SOLDIER_TYPE2_STATS;
	public static final BossStatsConfig FRIEZA_SOLDIER_TYPE3_STATS;
	/**
	 * Each BossConfig is a single section that holds its own enabled flag, weight and three stat
	 * values, built by defineBossConfig.
	 */
	public static final BossConfig CUI;
	public static final BossConfig DODORIA;
	public static final BossConfig NAMEK_VEGETA;
	public static final BossConfig GULDO;
	public static final BossConfig RECOOME;
	public static final BossConfig BURTER_AND_JEICE;
	public static final BossConfig GINYU;
	public static final BossConfig GINYU_GOKU;
	/**
	 * TransformingBossConfig adds a transformation subsection to the selection and stats.
	 */
	public static final TransformingBossConfig ZARBON;
	public static final BossConfig FRIEZA_FIRST;
	public static final TransformingBossConfig FRIEZA_SECOND_THIRD;
	public static final BossConfig FRIEZA_FINAL;
	public static final BossConfig FRIEZA_FULL_POWER;
	public static final BossConfig MECHA_FRIEZA;
	public static final BossConfig KING_COLD;
	public static final BossConfig ANDROID_19;
	public static final BossConfig DR_GERO;
	public static final BossConfig ANDROID_18;
	public static final BossConfig ANDROID_17;
	public static final BossConfig CELL_IMPERFECT;
	public static final BossConfig CELL_SEMIPERFECT;
	public static final BossConfig CELL_PERFECT;
	public static final BossConfig CELL_JRS;
	public static final BossConfig CELL_SUPERPERFECT;
	public static final BossConfig SPOPOVITCH;
	public static final BossConfig PUI_PUI;
	public static final BossConfig YAKON;
	public static final BossConfig DABURA;
	public static final EncounterSelectionConfig FAT_BUU_SELECTION;
	public static final BossStatsConfig FAT_BUU_AWAKENING_STATS;
	public static final BossStatsConfig FAT_BUU_SECOND_BATTLE_STATS;
	public static final BossStatsConfig FAT_BUU_EARTH_DEFENSE_STATS;
	public static final BossConfig MAJIN_VEGETA;
	public static final BossConfig BABIDI;
	public static final BossConfig EVIL_BUU;
	public static final EncounterSelectionConfig SUPER_BUU_SELECTION;
	public static final BossStatsConfig SUPER_BUU_TIME_CHAMBER_STATS;
	public static final BossStatsConfig SUPER_BUU_RETURNED_STATS;
	public static final BossConfig SUPER_BUU_GOTENKS;
	public static final BossConfig SUPER_BUU_GOHAN;
	public static final EncounterSelectionConfig KID_BUU_SELECTION;
	public static final BossStatsConfig KID_BUU_FIRST_BATTLE_STATS;
	public static final BossStatsConfig KID_BUU_FINAL_BATTLE_STATS;
	public static final EncounterSelectionConfig FUTURE_ANDROIDS_SELECTION;
	public static final BossStatsConfig FUTURE_ANDROID_17_RUINED_PLAINS_STATS;
	public static final BossStatsConfig FUTURE_ANDROID_18_RUINED_PLAINS_STATS;
	public static final BossStatsConfig FUTURE_ANDROID_18_MOUNTAINS_STATS;
	public static final BossStatsConfig FUTURE_ANDROID_17_MOUNTAINS_STATS;
	public static final BossConfig FUTURE_CELL;
	public static final EncounterSelectionConfig GARLIC_JR_SELECTION;
	public static final BossStatsConfig GARLIC_JR_WASTELAND_STATS;
	public static final BossStatsConfig GARLIC_JR_TRANSFORMED_STATS;
	public static final BossConfig DR_WHEELO;
	public static final BossConfig TURLES;
	public static final BossConfig SLUG_SOLDIERS;
	public static final EncounterSelectionConfig LORD_SLUG_SELECTION;
	public static final BossStatsConfig LORD_SLUG_NORMAL_STATS;
	public static final BossStatsConfig LORD_SLUG_GIANT_STATS;
	public static final EncounterSelectionConfig COOLER_SQUAD_SELECTION;
	public static final BossStatsConfig NEIZ_STATS;
	public static final BossStatsConfig SALZA_STATS;
	public static final BossStatsConfig DORE_STATS;
	public static final EncounterSelectionConfig COOLER_SELECTION;
	public static final BossStatsConfig COOLER_BASE_STATS;
	public static final BossStatsConfig COOLER_FIFTH_FORM_STATS;
	public static final BossConfig GETE_ROBOTS;
	public static final BossConfig METAL_COOLER;
	public static final BossConfig METAL_COOLER_CORE;
	public static final EncounterSelectionConfig ANDROID_14_15_SELECTION;
	public static final BossStatsConfig ANDROID_14_STATS;
	public static final BossStatsConfig ANDROID_15_STATS;
	public static final EncounterSelectionConfig ANDROID_13_SELECTION;
	public static final BossStatsConfig ANDROID_13_BASE_STATS;
	public static final BossStatsConfig ANDROID_13_SUPER_STATS;
	public static final EncounterSelectionConfig BROLY_SELECTION;
	public static final BossStatsConfig BROLY_BASE_STATS;
	/**
	 * Broly's base stage is the only stats block outside defineTransformingBossConfig that also
	 * gets a transformation subsection. It is defined under broly.base, next to that stage's
	 * stats.
	 */
	public static final TransformationConfig BROLY_BASE_TRANSFORMATION;
	public static final BossStatsConfig BROLY_LEGENDARY_STATS;
	public static final BossStatsConfig BROLY_SECOND_COMING_SSJ_STATS;
	public static final BossStatsConfig BROLY_SECOND_COMING_LEGENDARY_STATS;
	public static final BossConfig PARAGUS;
	public static final EncounterSelectionConfig BOJACK_ALLIES_SELECTION;
	public static final BossStatsConfig BUJIN_STATS;
	public static final BossStatsConfig BIDO_STATS;
	public static final BossStatsConfig ZANGYA_STATS;
	public static final BossConfig GOKUA;
	public static final EncounterSelectionConfig BOJACK_SELECTION;
	public static final BossStatsConfig BOJACK_BASE_STATS;
	public static final BossStatsConfig BOJACK_FULL_POWER_STATS;
	public static final EncounterSelectionConfig BIO_BROLY_SELECTION;
	public static final BossStatsConfig BIO_BROLY_NORMAL_STATS;
	public static final BossStatsConfig BIO_BROLY_GIANT_STATS;
	public static final EncounterSelectionConfig JANEMBA_SELECTION;
	public static final BossStatsConfig JANEMBA_FAT_STATS;
	public static final BossStatsConfig JANEMBA_SUPER_STATS;
	public static final EncounterSelectionConfig HIRUDEGARN_SELECTION;
	public static final BossStatsConfig HIRUDEGARN_INCOMPLETE_STATS;
	public static final BossStatsConfig HIRUDEGARN_COMPLETE_STATS;
	public static final BossStatsConfig HIRUDEGARN_SUPER_STATS;

	static {
		// All keys go through this one builder, so the order of push, define and pop calls below
		// fixes every key's dotted path. For example, SPAWN_DENSITY ends up at spawning.density.
		final var builder = new ForgeConfigSpec.Builder();
		builder.push("spawning");
		SPAWN_DENSITY = builder
				.comment(
						"Controls DragonMineZ prisoner spawning in the Galactic Prison.",
						"LOW targets about 15 nearby monsters with a hard cap of 25.",
						"MEDIUM targets about 30 nearby monsters with a hard cap of 50.",
						"HIGH targets about 50 nearby monsters with a hard cap of 70.",
						"Changes take effect after restarting the world.")
				.defineEnum("density", SpawnDensity.MEDIUM);
		// Each push must be matched by a pop before the next top-level section starts. A missing
		// pop would nest every later key under the wrong path.
		builder.pop();
		builder.push("combatHeat");
		COMBAT_HEAT_NORMAL_KILL_GAIN = builder
				.comment("Heat gained when a player kills a normal prison-spawned monster.")
				.defineInRange("normalKillGain", 2, 0, 100);
		COMBAT_HEAT_BOSS_GAIN = builder
				.comment("Heat gained after the owner fully completes a high-risk Boss Encounter.")
				.defineInRange("bossEncounterGain", 10, 0, 100);
		COMBAT_HEAT_DECAY_DELAY_SECONDS = builder
				.comment("Seconds without gaining Heat before decay begins.")
				.defineInRange("decayDelaySeconds", 60, 0, 24 * 60 * 60);
		COMBAT_HEAT_DECAY_INTERVAL_SECONDS = builder
				.comment("Seconds between Heat decay pulses after the delay.")
				.defineInRange("decayIntervalSeconds", 10, 1, 60 * 60);
		COMBAT_HEAT_DECAY_AMOUNT = builder
				.comment("Heat removed by each decay pulse.")
				.defineInRange("decayAmount", 1, 0, 100);
		// The thresholds and spawnMultipliers subsections both use keys named disturbance, alert,
		// highAlert and critical. They do not clash because each set sits under its own parent
		// section.
		builder.push("thresholds");
		COMBAT_HEAT_DISTURBANCE_THRESHOLD = defineHeatThreshold(builder, "disturbance", 20);
		COMBAT_HEAT_ALERT_THRESHOLD = defineHeatThreshold(builder, "alert", 40);
		COMBAT_HEAT_HIGH_ALERT_THRESHOLD = defineHeatThreshold(builder, "highAlert", 60);
		COMBAT_HEAT_CRITICAL_THRESHOLD = defineHeatThreshold(builder, "critical", 80);
		builder.pop();
		builder.push("spawnMultipliers");
		COMBAT_HEAT_STABLE_SPAWN_MULTIPLIER = defineHeatSpawnMultiplier(builder, "stable", 1.0D);
		COMBAT_HEAT_DISTURBANCE_SPAWN_MULTIPLIER = defineHeatSpawnMultiplier(builder, "disturbance", 1.1D);
		COMBAT_HEAT_ALERT_SPAWN_MULTIPLIER = defineHeatSpawnMultiplier(builder, "alert", 1.2D);
		COMBAT_HEAT_HIGH_ALERT_SPAWN_MULTIPLIER = defineHeatSpawnMultiplier(builder, "highAlert", 1.3D);
		COMBAT_HEAT_CRITICAL_SPAWN_MULTIPLIER = defineHeatSpawnMultiplier(builder, "critical", 1.4D);
		COMBAT_HEAT_PRISON_BREAK_SPAWN_MULTIPLIER = defineHeatSpawnMultiplier(builder, "prisonBreakRisk", 1.5D);
		builder.pop();
		// Two pops in a row: the first closes spawnMultipliers and the second closes combatHeat,
		// so encounterDirector becomes a top-level section.
		builder.pop();
		// This comment is set before the section push, so it is the comment on the
		// encounterDirector section itself.
		builder.comment(
				"Heat gates and weighting for the story-filtered high-risk Encounter Pool.",
				"Story progress is always checked first; these settings never unlock a Boss.");
		builder.push("encounterDirector");
		// Defaults step by 20 heat per tier, in line with the threshold defaults 20/40/60/80. The
		// two sets of keys are separate, so changing one does not move the other.
		DIRECTOR_TIER_2_MINIMUM_HEAT = defineDirectorMinimumHeat(builder, "tier2MinimumHeat", 20);
		DIRECTOR_TIER_3_MINIMUM_HEAT = defineDirectorMinimumHeat(builder, "tier3MinimumHeat", 40);
		DIRECTOR_TIER_4_MINIMUM_HEAT = defineDirectorMinimumHeat(builder, "tier4MinimumHeat", 60);
		DIRECTOR_TIER_5_MINIMUM_HEAT = defineDirectorMinimumHeat(builder, "tier5MinimumHeat", 80);
		DIRECTOR_PREFERRED_TIER_WEIGHT_PERCENT = defineDirectorWeightPercent(
				builder, "preferredTierWeightPercent", 400);
		DIRECTOR_ADJACENT_TIER_WEIGHT_PERCENT = defineDirectorWeightPercent(
				builder, "adjacentTierWeightPercent", 200);
		DIRECTOR_LOWER_TIER_WEIGHT_PERCENT = defineDirectorWeightPercent(
				builder, "lowerTierWeightPercent", 100);
		builder.pop();
		// Each weight allows 0..10,000 via defineWeight. Setting a weight to 0 disables that
		// entry.
		builder.push("spawnPool");
		RED_RIBBON_SOLDIER_WEIGHT = defineWeight(builder, "redRibbonSoldierWeight", 40);
		BANDIT_WEIGHT = defineWeight(builder, "banditWeight", 30);
		RED_RIBBON_ROBOT1_WEIGHT = defineWeight(builder, "redRibbonRobot1Weight", 10);
		RED_RIBBON_ROBOT2_WEIGHT = defineWeight(builder, "redRibbonRobot2Weight", 10);
		RED_RIBBON_ROBOT3_WEIGHT = defineWeight(builder, "redRibbonRobot3Weight", 10);
		builder.pop();
		builder.push("bossEncounters");
		// Up to one day (86,400 s) of stay may be required. A value of 0 lets rolls begin without
		// any minimum stay.
		BOSS_ENCOUNTER_MINIMUM_STAY_SECONDS = builder
				.comment("Seconds an eligible player must remain in the prison before global Encounter rolls begin.")
				.defineInRange("minimumStaySeconds", 180, 0, 24 * 60 * 60);
		// The lower bound of 1 keeps the roll interval from being zero seconds.
		BOSS_ENCOUNTER_CHECK_INTERVAL_SECONDS = builder
				.comment("Seconds between global Encounter Pool rolls after the minimum stay time.")
				.defineInRange("checkIntervalSeconds", 60, 1, 60 * 60);
		BOSS_ENCOUNTER_SPAWN_CHANCE_PERCENT = builder
				.comment("Global chance for each Encounter Pool roll to start a warning sequence.")
				.defineInRange("spawnChancePercent", 10, 0, 100);
		BOSS_ENCOUNTER_WARNING_SECONDS = builder
				.comment("Global seconds between a prison warning and its high-risk encounter spawning.")
				.defineInRange("warningSeconds", 8, 0, 60);
		// The cooldown allows 0 up to 10,080 minutes (7*24*60, one week). The orphan timeout
		// shares that upper bound but starts at 1.
		BOSS_ENCOUNTER_COOLDOWN_MINUTES = builder
				.comment("Global persistent per-player cooldown after completing a high-risk encounter.")
				.defineInRange("cooldownMinutes", 30, 0, 7 * 24 * 60);
		BOSS_ENCOUNTER_ACTIVE_TIMEOUT_MINUTES = builder
				.comment("Clears an abnormally orphaned active encounter after this many server minutes.")
				.defineInRange("activeEncounterTimeoutMinutes", 120, 1, 7 * 24 * 60);
		BOSS_ENCOUNTER_MINIMUM_SPAWN_DISTANCE = builder
				.comment("Minimum horizontal spawn distance from the triggering player.")
				.defineInRange("minimumSpawnDistance", 32, 16, 128);
		BOSS_ENCOUNTER_MAXIMUM_SPAWN_DISTANCE = builder
				.comment("Maximum horizontal spawn distance from the triggering player.")
				.defineInRange("maximumSpawnDistance", 48, 16, 192);
		// A radius of 0 is allowed. The upper bound is 512 blocks.
		BOSS_ENCOUNTER_UNQUALIFIED_PLAYER_BLOCK_RADIUS = builder
				.comment("Suppresses the encounter when an unqualified player is this close to the trigger player.")
				.defineInRange("unqualifiedPlayerBlockRadius", 96, 0, 512);
		builder.pop();
		builder.push("saiyanBosses");
		builder.push("raditz");
		RADITZ_ENABLED = defineBossEnabled(builder);
		RADITZ_WEIGHT = defineBossWeight(builder, 100);
		// The raditz stats are defined inline instead of through defineBossStat. Their bounds are
		// therefore 1..1,000,000 for health and 0..1,000,000 for damage, not the helper's
		// 100,000,000 ceiling.
		RADITZ_MAX_HEALTH = builder.comment("Raditz maximum health for the prison encounter.")
				.defineInRange("maxHealth", 450D, 1D, 1_000_000D);
		RADITZ_MELEE_DAMAGE = builder.comment("Raditz melee damage for the prison encounter.")
				.defineInRange("meleeDamage", 22D, 0D, 1_000_000D);
		RADITZ_KI_DAMAGE = builder.comment("Raditz Ki blast damage for the prison encounter.")
				.defineInRange("kiDamage", 39D, 0D, 1_000_000D);
		builder.pop();
		builder.push("saibamen");
		SAIBAMEN_ENABLED = defineBossEnabled(builder);
		SAIBAMEN_WEIGHT = defineBossWeight(builder, 100);
		// From here the flat boss stats use defineBossStat, which takes the key name and derives
		// the minimum from it.
		SAIBAMEN_MAX_HEALTH = defineBossStat(builder, "maxHealth", 520D);
		SAIBAMEN_MELEE_DAMAGE = defineBossStat(builder, "meleeDamage", 33D);
		SAIBAMEN_KI_DAMAGE = defineBossStat(builder, "kiDamage", 46D);
		builder.pop();
		builder.push("nappa");
		NAPPA_ENABLED = defineBossEnabled(builder);
		NAPPA_WEIGHT = defineBossWeight(builder, 100);
		NAPPA_MAX_HEALTH = defineBossStat(builder, "maxHealth", 975D);
		NAPPA_MELEE_DAMAGE = defineBossStat(builder, "meleeDamage", 59D);
		NAPPA_KI_DAMAGE = defineBossStat(builder, "kiDamage", 91D);
		builder.pop();
		builder.push("vegeta");
		VEGETA_ENABLED = defineBossEnabled(builder);
		VEGETA_WEIGHT = defineBossWeight(builder, 100);
		VEGETA_MAX_HEALTH = defineBossStat(builder, "maxHealth", 1_560D);
		VEGETA_MELEE_DAMAGE = defineBossStat(builder, "meleeDamage", 91D);
		VEGETA_KI_DAMAGE = defineBossStat(builder, "kiDamage", 137D);
		builder.pop();
		builder.push("oozaruVegeta");
		OOZARU_VEGETA_ENABLED = defineBossEnabled(builder);
		OOZARU_VEGETA_WEIGHT = defineBossWeight(builder, 100);
		OOZARU_VEGETA_MAX_HEALTH = defineBossStat(builder, "maxHealth", 3_250D);
		OOZARU_VEGETA_MELEE_DAMAGE = defineBossStat(builder, "meleeDamage", 182D);
		OOZARU_VEGETA_KI_DAMAGE = defineBossStat(builder, "kiDamage", 182D);
		builder.pop();
		builder.pop();
		builder.push("friezaBosses");
		builder.push("friezaSoldiers");
		// Defines friezaSoldiers.enabled and friezaSoldiers.weight once for the whole group,
		// before the three stage subsections push their own stats.
		FRIEZA_SOLDIERS_SELECTION = defineEncounterSelection(builder, 100);
		builder.push("landingForce");
		FRIEZA_SOLDIER_LANDING_STATS = defineBossStats(builder, 1_547D, 100D, 107D);
		builder.pop();
		builder.push("reinforcementType2");
		FRIEZA_SOLDIER_TYPE2_STATS = defineBossStats(builder, 1_879D, 122D, 131D);
		builder.pop();
		builder.push("reinforcementType3");
		FRIEZA_SOLDIER_TYPE3_STATS = defineBossStats(builder, 2_100D, 137D, 143D);
		builder.pop();
		builder.pop();
		// defineBossConfig pushes and pops its own section. For example, this call yields
		// friezaBosses.cui.enabled, .weight (100), .maxHealth (2,652), .meleeDamage (155) and
		// .kiDamage (179).
		CUI = defineBossConfig(builder, "cui", 2_652D, 155D, 179D);
		DODORIA = defineBossConfig(builder, "dodoria", 3_205D, 189D, 221D);
		NAMEK_VEGETA = defineBossConfig(builder, "namekVegeta", 3_978D, 221D, 274D);
		GULDO = defineBossConfig(builder, "guldo", 1_989D, 122D, 119D);
		RECOOME = defineBossConfig(builder, "recoome", 4_862D, 265D, 238D);
		// Two names share one section and one set of stat values, so the same numbers apply to
		// everything that reads this record.
		BURTER_AND_JEICE = defineBossConfig(builder, "burterAndJeice", 4_862D, 265D, 238D);
		GINYU = defineBossConfig(builder, "ginyu", 7_072D, 376D, 333D);
		GINYU_GOKU = defineBossConfig(builder, "ginyuGoku", 3_978D, 211D, 185D);
		// Adds zarbon.transformation with a trigger fraction of 0.5 and health, melee and ki
		// multipliers of 1.5. With defaults, the base health of 3,757 scales to 5,635.5 after the
		// transformation.
		ZARBON = defineTransformingBossConfig(builder, "zarbon", 3_757D, 211D, 262D);
		FRIEZA_FIRST = defineBossConfig(builder, "friezaFirst", 9_282D, 464D, 428D);
		FRIEZA_SECOND_THIRD = defineTransformingBossConfig(builder, "friezaSecondThird", 18_785D, 928D, 821D);
		FRIEZA_FINAL = defineBossConfig(builder, "friezaFinal", 30_940D, 1_437D, 1_250D);
		FRIEZA_FULL_POWER = defineBossConfig(builder, "friezaFullPower", 37_570D, 1_768D, 1_499D);
		builder.pop();
		builder.push("androidBosses");
		MECHA_FRIEZA = defineBossConfig(builder, "mechaFrieza", 59_500D, 2_400D, 2_210D);
		KING_COLD = defineBossConfig(builder, "kingCold", 31_500D, 1_290D, 1_190D);
		ANDROID_19 = defineBossConfig(builder, "android19", 77_000D, 3_000D, 2_720D);
		DR_GERO = defineBossConfig(builder, "drGero", 64_750D, 2_640D, 2_380D);
		ANDROID_18 = defineBossConfig(builder, "android18", 105_000D, 4_200D, 3_740D);
		ANDROID_17 = defineBossConfig(builder, "android17", 122_500D, 5_100D, 5_440D);
		CELL_IMPERFECT = defineBossConfig(builder, "cellImperfect", 108_500D, 4_350D, 3_910D);
		CELL_SEMIPERFECT = defineBossConfig(builder, "cellSemiPerfect", 147_000D, 5_700D, 5_270D);
		CELL_PERFECT = defineBossConfig(builder, "cellPerfect", 217_000D, 8_700D, 7_990D);
		CELL_JRS = defineBossConfig(builder, "cellJrs", 150_500D, 5_940D, 6_545D);
		CELL_SUPERPERFECT = defineBossConfig(builder, "cellSuperPerfect", 287_000D, 11_700D, 10_540D);
		builder.pop();
		builder.push("buuBosses");
		SPOPOVITCH = defineBossConfig(builder, "spopovitch", 238_000D, 9_900D, 8_840D);
		PUI_PUI = defineBossConfig(builder, "puiPui", 252_000D, 10_500D, 9_520D);
		YAKON = defineBossConfig(builder, "yakon", 273_000D, 11_400D, 10_370D);
		DABURA = defineBossConfig(builder, "dabura", 308_000D, 12_900D, 11_730D);
		// The fatBuu section has one shared selection followed by three ordered stage subsections,
		// each read through its own BossStatsConfig field.
		builder.push("fatBuu");
		FAT_BUU_SELECTION = defineEncounterSelection(builder, 100);
		builder.push("awakening");
		FAT_BUU_AWAKENING_STATS = defineBossStats(builder, 343_000D, 14_400D, 12_920D);
		builder.pop();
		builder.push("secondBattle");
		FAT_BUU_SECOND_BATTLE_STATS = defineBossStats(builder, 385_000D, 16_200D, 14_620D);
		builder.pop();
		builder.push("earthDefense");
		FAT_BUU_EARTH_DEFENSE_STATS = defineBossStats(builder, 437_500D, 18_300D, 16_660D);
		builder.pop();
		builder.pop();
		MAJIN_VEGETA = defineBossConfig(builder, "majinVegeta", 336_000D, 14_100D, 12_750D);
		BABIDI = defineBossConfig(builder, "babidi", 245_000D, 10_200D, 9_180D);
		EVIL_BUU = defineBossConfig(builder, "evilBuu", 402_500D, 16_800D, 15_300D);
		builder.push("superBuu");
		SUPER_BUU_SELECTION = defineEncounterSelection(builder, 100);
		builder.push("timeChamber");
		SUPER_BUU_TIME_CHAMBER_STATS = defineBossStats(builder, 472_500D, 19_800D, 17_850D);
		builder.pop();
		builder.push("returned");
		SUPER_BUU_RETURNED_STATS = defineBossStats(builder, 507_500D, 21_300D, 19_380D);
		builder.pop();
		builder.pop();
		SUPER_BUU_GOTENKS = defineBossConfig(builder, "superBuuGotenks", 560_000D, 23_400D, 21_250D);
		SUPER_BUU_GOHAN = defineBossConfig(builder, "superBuuGohan", 612_500D, 25_800D, 23_460D);
		builder.push("kidBuu");
		KID_BUU_SELECTION = defineEncounterSelection(builder, 100);
		builder.push("firstBattle");
		KID_BUU_FIRST_BATTLE_STATS = defineBossStats(builder, 647_500D, 27_300D, 24_650D);
		builder.pop();
		builder.push("finalBattle");
		KID_BUU_FINAL_BATTLE_STATS = defineBossStats(builder, 770_000D, 32_400D, 29_240D);
		builder.pop();
		builder.pop();
		builder.pop();
		builder.push("futureBosses");
		builder.push("futureAndroids");
		FUTURE_ANDROIDS_SELECTION = defineEncounterSelection(builder, 100);
		// The futureAndroids section nests two levels deep. An android's key path includes its
		// location, so futureAndroids.ruinedPlains.android17 and
		// futureAndroids.mountains.android17 are separate keys.
		builder.push("ruinedPlains");
		builder.push("android17");
		FUTURE_ANDROID_17_RUINED_PLAINS_STATS = defineBossStats(builder, 217_000D, 9_000D, 8_160D);
		builder.pop();
		builder.push("android18");
		FUTURE_ANDROID_18_RUINED_PLAINS_STATS = defineBossStats(builder, 210_000D, 8_700D, 7_820D);
		builder.pop();
		builder.pop();
		// In this location android18 is defined before android17, the reverse of ruinedPlains.
		// That order shapes only the config layout; each field is bound by name.
		builder.push("mountains");
		builder.push("android18");
		FUTURE_ANDROID_18_MOUNTAINS_STATS = defineBossStats(builder, 238_000D, 9_900D, 9_010D);
		builder.pop();
		builder.push("android17");
		FUTURE_ANDROID_17_MOUNTAINS_STATS = defineBossStats(builder, 248_500D, 10_500D, 9_520D);
		builder.pop();
		builder.pop();
		builder.pop();
		FUTURE_CELL = defineBossConfig(builder, "futureCell", 266_000D, 11_100D, 10_030D);
		builder.pop();
		builder.push("movieBosses");
		builder.push("garlicJr");
		GARLIC_JR_SELECTION = defineEncounterSelection(builder, 100);
		builder.push("wasteland");
		GARLIC_JR_WASTELAND_STATS = defineBossStats(builder, 3_120D, 182D, 273D);
		builder.pop();
		builder.push("transformed");
		GARLIC_JR_TRANSFORMED_STATS = defineBossStats(builder, 6_500D, 364D, 364D);
		builder.pop();
		builder.pop();
		// Both of these entries start from the same defaults as garlicJr.transformed and
		// lordSlug.giant (6,500 / 364 / 364), but they are stored separately.
		DR_WHEELO = defineBossConfig(builder, "drWheelo", 6_500D, 364D, 364D);
		TURLES = defineBossConfig(builder, "turles", 6_500D, 364D, 364D);
		SLUG_SOLDIERS = defineBossConfig(builder, "slugSoldiers", 1_040D, 66D, 91D);
		builder.push("lordSlug");
		LORD_SLUG_SELECTION = defineEncounterSelection(builder, 100);
		builder.push("normal");
		LORD_SLUG_NORMAL_STATS = defineBossStats(builder, 3_120D, 182D, 273D);
		builder.pop();
		builder.push("giant");
		LORD_SLUG_GIANT_STATS = defineBossStats(builder, 6_500D, 364D, 364D);
		builder.pop();
		builder.pop();
		builder.push("coolerArmoredSquadron");
		COOLER_SQUAD_SELECTION = defineEncounterSelection(builder, 100);
		builder.push("neiz");
		NEIZ_STATS = defineBossStats(builder, 5_304D, 309D, 357D);
		builder.pop();
		builder.push("salza");
		SALZA_STATS = defineBossStats(builder, 6_409D, 377D, 441D);
		builder.pop();
		builder.push("dore");
		DORE_STATS = defineBossStats(builder, 7_514D, 421D, 524D);
		builder.pop();
		builder.pop();
		builder.push("cooler");
		COOLER_SELECTION = defineEncounterSelection(builder, 100);
		// The subsection name base is reused under cooler, android13, broly and bojack. Each
		// resolves to a different path because of its parent section.
		builder.push("base");
		COOLER_BASE_STATS = defineBossStats(builder, 61_880D, 2_873D, 2_499D);
		builder.pop();
		builder.push("fifthForm");
		COOLER_FIFTH_FORM_STATS = defineBossStats(builder, 75_140D, 3_536D, 2_999D);
		builder.pop();
		builder.pop();
		GETE_ROBOTS = defineBossConfig(builder, "geteRobots", 3_094D, 200D, 214D);
		// metalCooler and metalCoolerCore copy the defaults of cooler.base and cooler.fifthForm,
		// but they keep their own keys.
		METAL_COOLER = defineBossConfig(builder, "metalCooler", 61_880D, 2_873D, 2_499D);
		METAL_COOLER_CORE = defineBossConfig(builder, "metalCoolerCore", 75_140D, 3_536D, 2_999D);
		builder.push("android14And15");
		ANDROID_14_15_SELECTION = defineEncounterSelection(builder, 100);
		builder.push("android14");
		ANDROID_14_STATS = defineBossStats(builder, 154_000D, 6_000D, 5_440D);
		builder.pop();
		builder.push("android15");
		ANDROID_15_STATS = defineBossStats(builder, 129_500D, 5_280D, 4_760D);
		builder.pop();
		builder.pop();
		builder.push("android13");
		ANDROID_13_SELECTION = defineEncounterSelection(builder, 100);
		builder.push("base");
		ANDROID_13_BASE_STATS = defineBossStats(builder, 294_000D, 11_400D, 10_540D);
		builder.pop();
		builder.push("super");
		ANDROID_13_SUPER_STATS = defineBossStats(builder, 434_000D, 17_400D, 15_980D);
		builder.pop();
		builder.pop();
		builder.push("broly");
		BROLY_SELECTION = defineEncounterSelection(builder, 100);
		builder.push("base");
		BROLY_BASE_STATS = defineBossStats(builder, 434_000D, 17_400D, 15_980D);
		// Must run before the pop below so the transformation keys land at
		// movieBosses.broly.base.transformation.
		BROLY_BASE_TRANSFORMATION = defineTransformationConfig(builder);
		builder.pop();
		builder.push("legendary");
		BROLY_LEGENDARY_STATS = defineBossStats(builder, 574_000D, 23_400D, 21_080D);
		builder.pop();
		builder.push("secondComingSsj");
		BROLY_SECOND_COMING_SSJ_STATS = defineBossStats(builder, 945_000D, 39_600D, 35_700D);
		builder.pop();
		builder.push("secondComingLegendary");
		BROLY_SECOND_COMING_LEGENDARY_STATS = defineBossStats(builder, 1_295_000D, 54_600D, 49_300D);
		builder.pop();
		builder.pop();
		PARAGUS = defineBossConfig(builder, "paragus", 217_000D, 8_700D, 7_820D);
		builder.push("bojackAllies");
		BOJACK_ALLIES_SELECTION = defineEncounterSelection(builder, 100);
		builder.push("bujin");
		BUJIN_STATS = defineBossStats(builder, 129_500D, 5_280D, 4_760D);
		builder.pop();
		builder.push("bido");
		BIDO_STATS = defineBossStats(builder, 210_000D, 8_400D, 7_480D);
		builder.pop();
		builder.push("zangya");
		ZANGYA_STATS = defineBossStats(builder, 154_000D, 6_000D, 5_440D);
		builder.pop();
		builder.pop();
		GOKUA = defineBossConfig(builder, "gokua", 217_000D, 8_700D, 7_820D);
		builder.push("bojack");
		BOJACK_SELECTION = defineEncounterSelection(builder, 100);
		builder.push("base");
		BOJACK_BASE_STATS = defineBossStats(builder, 434_000D, 17_400D, 15_980D);
		builder.pop();
		builder.push("fullPower");
		BOJACK_FULL_POWER_STATS = defineBossStats(builder, 574_000D, 23_400D, 21_080D);
		builder.pop();
		builder.pop();
		builder.push("bioBroly");
		BIO_BROLY_SELECTION = defineEncounterSelection(builder, 100);
		builder.push("normal");
		BIO_BROLY_NORMAL_STATS = defineBossStats(builder, 805_000D, 33_600D, 30_600D);
		builder.pop();
		builder.push("giant");
		BIO_BROLY_GIANT_STATS = defineBossStats(builder, 1_120_000D, 46_800D, 42_500D);
		builder.pop();
		builder.pop();
		builder.push("janemba");
		JANEMBA_SELECTION = defineEncounterSelection(builder, 100);
		builder.push("fat");
		JANEMBA_FAT_STATS = defineBossStats(builder, 1_120_000D, 46_800D, 42_500D);
		builder.pop();
		builder.push("super");
		JANEMBA_SUPER_STATS = defineBossStats(builder, 1_225_000D, 51_600D, 46_920D);
		builder.pop();
		builder.pop();
		builder.push("hirudegarn");
		HIRUDEGARN_SELECTION = defineEncounterSelection(builder, 100);
		builder.push("incomplete");
		HIRUDEGARN_INCOMPLETE_STATS = defineBossStats(builder, 1_225_000D, 51_600D, 46_920D);
		builder.pop();
		builder.push("complete");
		HIRUDEGARN_COMPLETE_STATS = defineBossStats(builder, 1_295_000D, 54_600D, 49_300D);
		builder.pop();
		builder.push("super");
		HIRUDEGARN_SUPER_STATS = defineBossStats(builder, 1_540_000D, 64_800D, 58_480D);
		builder.pop();
		builder.pop();
		// Closes movieBosses, the last open section, so the builder is back at the root before
		// build().
		builder.pop();
		SPEC = builder.build();
	}

	/**
	 * Used only for the ordinary spawn pool. Each call needs a distinct name because every entry
	 * shares the spawnPool section.
	 */
	private static ForgeConfigSpec.IntValue defineWeight(
			ForgeConfigSpec.Builder builder, String name, int defaultValue) {
		return builder.comment("Relative spawn weight. Set to 0 to disable this entry.")
				.defineInRange(name, defaultValue, 0, 10_000);
	}

	/**
	 * The range 1..99 keeps every threshold above 0 and below 100. This holds only for these keys
	 * and says nothing about the order between stages.
	 */
	private static ForgeConfigSpec.IntValue defineHeatThreshold(
			ForgeConfigSpec.Builder builder, String name, int defaultValue) {
		return builder.comment("Combat Heat required to enter this alert stage. Keep thresholds in ascending order.")
				.defineInRange(name, defaultValue, 1, 99);
	}

	/**
	 * The lower bound of 0 allows a stage multiplier of zero. The description applies it to both
	 * the target and the cap, so MEDIUM at 1.4 would describe 30 to 42 and 50 to 70.
	 */
	private static ForgeConfigSpec.DoubleValue defineHeatSpawnMultiplier(
			ForgeConfigSpec.Builder builder, String name, double defaultValue) {
		return builder.comment("Multiplier applied to the configured nearby spawn target and hard cap at this Heat stage.")
				.defineInRange(name, defaultValue, 0D, 10D);
	}

	/**
	 * The range is 0..100 and allows 0, so a tier's gate can be removed entirely by setting its
	 * minimum to 0.
	 */
	private static ForgeConfigSpec.IntValue defineDirectorMinimumHeat(
			ForgeConfigSpec.Builder builder, String name, int defaultValue) {
		return builder.comment("Minimum Combat Heat normally required for this Danger Tier.")
				.defineInRange(name, defaultValue, 0, 100);
	}

	/**
	 * Shares the 0..10,000 ceiling with the weight keys. The value is a percentage, so 10,000
	 * describes a hundredfold weight.
	 */
	private static ForgeConfigSpec.IntValue defineDirectorWeightPercent(
			ForgeConfigSpec.Builder builder, String name, int defaultValue) {
		return builder.comment("Encounter weight percentage applied relative to the Boss entry's configured base weight.")
				.defineInRange(name, defaultValue, 0, 10_000);
	}

	/**
	 * Maps a danger tier to its heat gate by reading the live config value, so the result follows
	 * the loaded config file, not the defaults. Tier 1 always gives 0. Tier 3 gives 40 under
	 * defaults. Tier 0, tier 6 or a negative tier throws IllegalArgumentException, so callers must
	 * keep tiers within 1..5. Calling get() on the tier handles requires SPEC to be loaded.
	 */
	public static int minimumHeatForDangerTier(int dangerTier) {
		return switch (dangerTier) {
			case 1 -> 0;
			case 2 -> DIRECTOR_TIER_2_MINIMUM_HEAT.get();
			case 3 -> DIRECTOR_TIER_3_MINIMUM_HEAT.get();
			case 4 -> DIRECTOR_TIER_4_MINIMUM_HEAT.get();
			case 5 -> DIRECTOR_TIER_5_MINIMUM_HEAT.get();
			default -> throw new IllegalArgumentException("Danger Tier must be between 1 and 5");
		};
	}

	/**
	 * Always uses the key name enabled, so the caller must have pushed a section unique to the
	 * encounter first; otherwise two calls would define the same key.
	 */
	private static ForgeConfigSpec.BooleanValue defineBossEnabled(ForgeConfigSpec.Builder builder) {
		return builder.comment("Enables this story-gated encounter in the prison Boss Pool.")
				.define("enabled", true);
	}

	/**
	 * Uses the fixed key weight, so it has the same one-per-section rule as defineBossEnabled.
	 */
	private static ForgeConfigSpec.IntValue defineBossWeight(
			ForgeConfigSpec.Builder builder, int defaultValue) {
		return builder.comment("Relative selection weight after this encounter is unlocked. Set to 0 to disable selection.")
				.defineInRange("weight", defaultValue, 0, 10_000);
	}

	/**
	 * The minimum is chosen by matching the key name: maxHealth gets a floor of 1 so health can
	 * never be configured as 0, while every other stat accepts 0. All stats share a ceiling of
	 * 100,000,000.
	 */
	private static ForgeConfigSpec.DoubleValue defineBossStat(
			ForgeConfigSpec.Builder builder, String name, double defaultValue) {
		final var minimum = "maxHealth".equals(name) ? 1D : 0D;
		return builder.comment("Prison encounter override for " + name + ".")
				.defineInRange(name, defaultValue, minimum, 100_000_000D);
	}

	/**
	 * Defines enabled and then weight in the currently open section. Every call site in this file
	 * passes 100 as the default weight.
	 */
	private static EncounterSelectionConfig defineEncounterSelection(
			ForgeConfigSpec.Builder builder, int defaultWeight) {
		return new EncounterSelectionConfig(defineBossEnabled(builder), defineBossWeight(builder, defaultWeight));
	}

	/**
	 * Java evaluates arguments left to right, so the keys are always written as maxHealth,
	 * meleeDamage and kiDamage, in that order, inside the open section.
	 */
	private static BossStatsConfig defineBossStats(
			ForgeConfigSpec.Builder builder, double maxHealth, double meleeDamage, double kiDamage) {
		return new BossStatsConfig(
				defineBossStat(builder, "maxHealth", maxHealth),
				defineBossStat(builder, "meleeDamage", meleeDamage),
				defineBossStat(builder, "kiDamage", kiDamage));
	}

	/**
	 * Pushes the named section, defines selection and stats inside it, and pops before returning,
	 * leaving the builder's position unchanged for the caller.
	 */
	private static BossConfig defineBossConfig(
			ForgeConfigSpec.Builder builder, String section, double maxHealth, double meleeDamage, double kiDamage) {
		builder.push(section);
		final var config = new BossConfig(defineEncounterSelection(builder, 100),
				defineBossStats(builder, maxHealth, meleeDamage, kiDamage));
		builder.pop();
		return config;
	}

	/**
	 * Same layout as defineBossConfig plus a transformation subsection. The locals fix the order
	 * selection, stats, transformation, and all three must be defined before the pop.
	 */
	private static TransformingBossConfig defineTransformingBossConfig(
			ForgeConfigSpec.Builder builder, String section,
			double maxHealth, double meleeDamage, double kiDamage) {
		builder.push(section);
		final var selection = defineEncounterSelection(builder, 100);
		final var stats = defineBossStats(builder, maxHealth, meleeDamage, kiDamage);
		final var transformation = defineTransformationConfig(builder);
		builder.pop();
		return new TransformingBossConfig(selection, stats, transformation);
	}

	/**
	 * Pushes its own transformation subsection, so a caller may invoke it only once per open
	 * section.
	 */
	private static TransformationConfig defineTransformationConfig(ForgeConfigSpec.Builder builder) {
		builder.push("transformation");
        // The trigger fraction allows 0.01..1 and defaults to 0.5. With a maximum health of 1,000,
        // that default would mean the sequence starts at 500 health. The three multipliers follow
        // in argument order.
        final var transformation = new TransformationConfig(
                builder.comment("Health fraction that starts the original DMZ transformation sequence.")
						.defineInRange("triggerHealthFraction", 0.5D, 0.01D, 1D),
				defineTransformMultiplier(builder, "healthMultiplier"),
				defineTransformMultiplier(builder, "meleeMultiplier"),
				defineTransformMultiplier(builder, "kiMultiplier"));
		builder.pop();
		return transformation;
	}

	/**
	 * Every multiplier defaults to 1.5 and allows 0.01..100. The positive floor means a
	 * transformed stat can shrink but can never be set to zero.
	 */
	private static ForgeConfigSpec.DoubleValue defineTransformMultiplier(
			ForgeConfigSpec.Builder builder, String name) {
		return builder.comment("Multiplier applied to the configured base-form stat after transformation.")
				.defineInRange(name, 1.5D, 0.01D, 100D);
	}

	/**
	 * Private so the class serves only as a holder for the static spec and its handles.
	 */
	private BattleWorldConfig() {
	}

	/**
	 * Each preset fixes four numbers: target count, hard cap, spawn batch and interval in ticks.
	 * At the standard 20 ticks per second, the intervals 60/40/20 equal 3, 2 and 1 seconds, so
	 * denser presets spawn larger batches more often.
	 */
	public enum SpawnDensity {
		LOW(15, 25, 2, 60),
		MEDIUM(30, 50, 4, 40),
		HIGH(50, 70, 8, 20);

		private final int targetCount;
		private final int hardCap;
		private final int spawnBatch;
		private final int intervalTicks;

		SpawnDensity(int targetCount, int hardCap, int spawnBatch, int intervalTicks) {
			this.targetCount = targetCount;
			this.hardCap = hardCap;
			this.spawnBatch = spawnBatch;
			this.intervalTicks = intervalTicks;
		}

		public int targetCount() {
			return targetCount;
		}

		public int hardCap() {
			return hardCap;
		}

		public int spawnBatch() {
			return spawnBatch;
		}

		public int intervalTicks() {
			return intervalTicks;
		}

		/**
		 * True whenever targetCount is positive, which holds for LOW (15), MEDIUM (30) and HIGH
		 * (50). All three presets therefore return true.
		 */
		public boolean supplementsNaturalSpawns() {
			return targetCount > 0;
		}
	}

	/**
	 * Holds the config handles, not the values read from them, so each get() returns whatever the
	 * loaded config currently holds.
	 */
	public record EncounterSelectionConfig(
			ForgeConfigSpec.BooleanValue enabled, ForgeConfigSpec.IntValue weight) {
	}

	/**
	 * Handles for one fighter or stage. maxHealth is at least 1 and both damage values are at
	 * least 0, as set by defineBossStat.
	 */
	public record BossStatsConfig(
			ForgeConfigSpec.DoubleValue maxHealth,
			ForgeConfigSpec.DoubleValue meleeDamage,
			ForgeConfigSpec.DoubleValue kiDamage) {
	}

	/**
	 * Pairs one selection with exactly one stats block, unlike the multi-stage groups, which keep
	 * their stats in separate fields.
	 */
	public record BossConfig(EncounterSelectionConfig selection, BossStatsConfig stats) {
	}

	/**
	 * The trigger fraction and three multipliers of one transformation subsection, in the order
	 * defineTransformationConfig defines them.
	 */
	public record TransformationConfig(
			ForgeConfigSpec.DoubleValue triggerHealthFraction,
			ForgeConfigSpec.DoubleValue healthMultiplier,
			ForgeConfigSpec.DoubleValue meleeMultiplier,
			ForgeConfigSpec.DoubleValue kiMultiplier) {
	}

	/**
	 * Used for zarbon and friezaSecondThird. Its stats hold base-form values, which the
	 * multipliers scale according to their key comments.
	 */
	public record TransformingBossConfig(
			EncounterSelectionConfig selection,
			BossStatsConfig stats,
			TransformationConfig transformation) {
	}
}
