/*
 * Runs each feature of the mod end to end on PrisonTestServer, which starts the example server in
 * a JUnit temporary folder and returns the chat lines sent to the player while scripted inputs
 * such as "tick 40", "kill", "quest saiyan_saga:1" or "/dmzprison status" are handled. Every test
 * opens its server in try-with-resources, so close sends "stop" even when an assertion fails. The
 * two tests that check persistence start a second server on the same folder. Assertions read back
 * config values, living entities on the planet, combat heat snapshots and saved encounter data.
 * Helpers read terrain height and bundled JSON resources, and a nested death listener records a
 * quest objective index.
 */
package com.pririra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.init.MainEntities;
import com.dragonminez.common.init.entities.sagas.DBSagasEntity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pririra.config.BattleWorldConfig;
import com.pririra.world.BattlePlanet;
import com.pririra.world.PrisonBossTags;
import com.pririra.world.PrisonCombatHeatController;
import com.pririra.world.PrisonSpawnTags;
import com.pririra.world.feature.ModWorldgenFeatures;
import com.pririra.world.feature.PrisonTerrainFeature;
import com.pririra.world.saved.PrisonBossEncounterSavedData;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each job of the mod, run through the example server as a player plays it. */
class JobsTest {
    /**
     * JUnit injects a fresh directory for each test, so config files and saved data never carry
     * over between tests; within one test, starting two servers on this same directory is how a
     * restart is reproduced.
     */
    @TempDir
    Path dir;

    @Test
    void modLoadRegistersTheTerrainFeature() {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            // Checks both the object's class and that the registry returns that same object under
            // pririra:prison_terrain, so a feature registered under another id, or a different
            // instance, fails here.
            assertInstanceOf(PrisonTerrainFeature.class, ModWorldgenFeatures.PRISON_TERRAIN.get());
            assertEquals(ModWorldgenFeatures.PRISON_TERRAIN.get(),
                    ForgeRegistries.FEATURES.getValue(ResourceLocation.fromNamespaceAndPath("pririra", "prison_terrain")));
        }
    }

    @Test
    void configFileIsCreatedWithDefaultsAndCommentsAndEditsTakeEffectOnTheNextStart() throws Exception {
        // With no config lines writeConfig returns early, so this start finds no file and the mod
        // writes one holding its defaults and comments; closing right away leaves that file on
        // disk to be read.
        new PrisonTestServer(dir).close();
        Path file = dir.resolve("config/pririra-common.toml");
        String created = Files.readString(file);
        assertTrue(created.contains("density = \"MEDIUM\""));
        // The leading # is the TOML comment marker, so this checks that the value's description is
        // written into the file itself.
        assertTrue(created.contains("#Heat gained when a player kills a normal prison-spawned monster."));
        assertTrue(created.contains("tier5MinimumHeat = 80"));
        assertTrue(created.contains("triggerHealthFraction = 0.5"));

        // The edits replace exact default text; if the generated formatting differs, replace
        // silently changes nothing and the failure shows up in the assertions on the restarted
        // server instead.
        Files.writeString(file, created.replace("density = \"MEDIUM\"", "density = \"LOW\"")
                .replace("normalKillGain = 2", "normalKillGain = 7"));
        // The second start on the same folder passes no config lines, so it loads the edited file
        // rather than overwriting it.
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            assertEquals(BattleWorldConfig.SpawnDensity.LOW, BattleWorldConfig.SPAWN_DENSITY.get());
            assertEquals(7, BattleWorldConfig.COMBAT_HEAT_NORMAL_KILL_GAIN.get());
        }
    }

    @Test
    void battlePlanetIsRecognisedByKeyAndItsDataFilesNameTheTerrainFeature() throws Exception {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            // The planet level must be recognised and the overworld must not, so isBattlePlanet
            // cannot simply return true for every server level.
            assertTrue(BattlePlanet.isBattlePlanet(server.planet));
            assertFalse(BattlePlanet.isBattlePlanet(server.example.overworld));
        }
        // Follows the data pack chain from dimension to biome, placed feature, configured feature
        // and finally the feature type, reading the files from the test classpath after the server
        // has stopped.
        JsonObject dimension = json("data/pririra/dimension/battle_planet.json");
        String biome = dimension.getAsJsonObject("generator").getAsJsonObject("settings").get("biome").getAsString();
        assertEquals("pririra:battle_planet", biome);
        // The biome's features field is an array of per-step arrays; this takes the first entry of
        // the first step, so the terrain feature must be listed there.
        String placed = json("data/pririra/worldgen/biome/battle_planet.json").getAsJsonArray("features")
                .get(0).getAsJsonArray().get(0).getAsString();
        // substring(8) drops the 8-character pririra: namespace prefix to build the resource path,
        // which only works while the referenced ids stay in that namespace.
        String configured = json("data/pririra/worldgen/placed_feature/" + placed.substring(8) + ".json")
                .get("feature").getAsString();
        assertEquals("pririra:prison_terrain", json("data/pririra/worldgen/configured_feature/"
                + configured.substring(8) + ".json").get("type").getAsString());
    }

    @Test
    void prisonTerrainIsFlatNearTheOriginAndRoughFurtherOut() {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            // Samples every third column from -33 to 33 on both axes, 23 by 23 = 529 columns, and
            // requires each top surface at exactly 65, so the flat area must reach at least 33
            // blocks from the origin.
            for (int x = -33; x <= 33; x += 3) {
                for (int z = -33; z <= 33; z += 3) {
                    assertEquals(65, height(server.planet, x, z), "flat at " + x + ", " + z);
                }
            }
            // Out at 70 to 95 on both axes (26 by 26 columns) every height must stay within 55 to
            // 74, and more than three distinct heights must appear, so a flat fill at some other
            // level would still fail.
            Set<Integer> heights = new HashSet<>();
            for (int x = 70; x <= 95; x++) {
                for (int z = 70; z <= 95; z++) {
                    int height = height(server.planet, x, z);
                    assertTrue(height >= 55 && height <= 74, "height " + height);
                    heights.add(height);
                }
            }
            assertTrue(heights.size() > 3);
        }
    }

    @Test
    void naturalSpawnsOnThePlanetAreTaggedAndPhantomsNeverJoin() {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            // The bandit is never added to the level; only the finalize-spawn event is fired with
            // MobSpawnType.NATURAL and null difficulty, group data and tag, so the tag must be
            // applied from that event's listener.
            Monster prisoner = MainEntities.BANDIT.get().m_20615_(server.planet);
            ForgeEventFactory.onFinalizeSpawn(prisoner, server.planet, null, MobSpawnType.NATURAL, null, null);
            assertTrue(PrisonSpawnTags.isPrisonSpawn(prisoner));

            // After the same event the phantom must be rejected by the planet, the call on it
            // returning false.
            var phantom = EntityType.f_20509_.m_20615_(server.planet);
            ForgeEventFactory.onFinalizeSpawn(phantom, server.planet, null, MobSpawnType.NATURAL, null, null);
            assertFalse(server.planet.m_7967_(phantom));
        }
    }

    @Test
    void prisonerSpawnsAreToppedUpAroundThePlayer() {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            // Forty ticks, two seconds, must be enough for the top-up to run, and the count must
            // equal one MEDIUM batch exactly, so a top-up that spawned twice or only partly would
            // fail.
            server.run("tick 40");
            List<Monster> monsters = server.entities(Monster.class);
            assertEquals(BattleWorldConfig.SpawnDensity.MEDIUM.spawnBatch(), monsters.size());
            for (Monster monster : monsters) {
                assertTrue(PrisonSpawnTags.isPrisonSpawn(monster));
                // Every monster present must carry the prison tag and stand between 23 and 65
                // blocks from the player.
                double distance = Math.sqrt(monster.m_20280_(server.player));
                assertTrue(distance >= 23 && distance <= 65, "distance " + distance);
            }
        }
    }

    @Test
    void combatHeatRisesOnPrisonKillsAnnouncesStagesAndResetsOnDeath() {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            // After the top-up, kill credits the player with one prison kill, and 2 is the default
            // normalKillGain.
            server.run("tick 40", "kill");
            assertEquals(2, PrisonCombatHeatController.getSnapshot(server.player).heat());
            // Setting 19 then killing gives 19 + 2 = 21, crossing the 20 threshold, so the last
            // line sent is the stage announcement with the new heat; the die input afterwards must
            // bring heat back to 0.
            List<String> messages = server.run("/dmzprison heat set 19", "kill");
            assertEquals("Prison alert: Disturbance (Combat Heat 21)", messages.get(messages.size() - 1));
            server.run("die");
            assertEquals(0, PrisonCombatHeatController.getSnapshot(server.player).heat());
        }
    }

    @Test
    void prisonSpawnsCarryAnInvalidQuestIndexOnlyWhileTheirDeathIsHandled() {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            // Prisoners are spawned first so that the first living monster taken is a tagged
            // prison spawn.
            server.run("tick 40");
            Monster prisoner = server.entities(Monster.class).get(0);
            // Assigning seen also initialises QuestIndexProbe, whose static block registers it on
            // the event bus, so the listener is in place before the event is posted; seen is
            // static and shared, hence the reset before each post.
            QuestIndexProbe.seen = null;
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(prisoner));
            // Integer.MIN_VALUE seen during handling shows the mod wrote that index onto the
            // prison spawn before the probe ran, and the next two checks show both keys were
            // removed again once the event finished.
            assertEquals(Integer.MIN_VALUE, QuestIndexProbe.seen);
            assertFalse(prisoner.getPersistentData().m_128441_("dmz_quest_objective_index"));
            assertFalse(prisoner.getPersistentData().m_128441_("pririra_temporary_quest_guard"));

            QuestIndexProbe.seen = null;
            // An untagged bandit gets no index, so seen must stay null.
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(MainEntities.BANDIT.get().m_20615_(server.planet)));
            assertEquals(null, QuestIndexProbe.seen);
        }
    }

    @Test
    void directorPoolFollowsCompletedQuestsAndHeatTiers() {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            // With no quests done and heat 0 the pool is empty: tier 1 is preferred but no boss is
            // unlocked.
            assertEquals(List.of("Director: Heat 0, preferred Danger Tier 1, story pool 0, candidates 0, fallback used false"),
                    server.run("/dmzprison director"));
            server.run("quest saiyan_saga:1", "quest saiyan_saga:4", "/dmzprison heat set 20");
            // Heat 20 prefers tier 2; Nappa sits in that tier and gets four times its weight, 100
            // to 400, while Raditz one tier lower gets twice, 100 to 200.
            assertEquals(List.of("Director: Heat 20, preferred Danger Tier 2, story pool 2, candidates 2, fallback used false",
                    "Raditz (standard): Danger Tier 1, minimum Heat 0, weight 100, effective weight 200",
                    "Nappa (standard): Danger Tier 2, minimum Heat 20, weight 100, effective weight 400"),
                    server.run("/dmzprison director"));
        }
    }

    @Test
    void randomEncounterWarnsSpawnsWithConfiguredStatsAndEndsInCooldownAndHeat() {
        // The config lines add a bossEncounters section with no minimum stay, a check every
        // second, a certain spawn and a one-second warning; withoutPrisoners keeps the top-up from
        // adding other monsters.
        try (PrisonTestServer server = new PrisonTestServer(dir, "[bossEncounters]", "minimumStaySeconds = 0",
                "checkIntervalSeconds = 1", "spawnChancePercent = 100", "warningSeconds = 1").withoutPrisoners()) {
            server.run("quest saiyan_saga:1");
            // At 20 ticks a second, the first second must produce only the warning and the next
            // second the spawn, so the warning comes one full check before the boss appears.
            assertEquals(List.of("Warning: Raditz has been released into the prison!"), server.run("tick 20"));
            assertEquals(List.of("Raditz has appeared!"), server.run("tick 20"));
            DBSagasEntity raditz = server.entities(DBSagasEntity.class).get(0);
            // 450 health is the Raditz default that BattleWorldConfigTest also expects, and the
            // boss must target the player from the moment it spawns.
            assertEquals(450.0F, raditz.getMaxHealth());
            assertEquals(39.0F, raditz.getKiBlastDamage());
            assertEquals(server.player, raditz.getTarget());

            // The kill ends the encounter with a defeat line, adds 10 heat and starts the
            // 1800-second cooldown; List.contains matches whole status lines only.
            assertEquals(List.of("Raditz has been defeated!"), server.run("kill"));
            assertEquals(10, PrisonCombatHeatController.getSnapshot(server.player).heat());
            assertTrue(server.run("/dmzprison status").contains("Encounter cooldown: 1800 seconds"));
        }
    }

    @Test
    void transformedBossIsAdoptedIntoItsEncounter() {
        try (PrisonTestServer server = new PrisonTestServer(dir).withoutPrisoners()) {
            // The force command spawns Zarbon at once, so exactly one saga entity exists before
            // the transform input.
            server.run("/dmzprison force zarbon");
            UUID before = server.entities(DBSagasEntity.class).get(0).m_20148_();
            // The transform input leaves a different entity, whose new UUID is checked last; the
            // mod must carry the boss tag and owner over to it and swap the encounter's boss set
            // to hold only the new id.
            server.run("transform");
            DBSagasEntity after = server.entities(DBSagasEntity.class).get(0);
            assertTrue(PrisonBossTags.isPrisonBoss(after));
            assertEquals(server.player.m_20148_(), PrisonBossTags.getOwner(after).orElseThrow());
            assertEquals(Set.of(after.m_20148_()), server.savedData().getActiveEncounter().orElseThrow().bossIds());
            assertFalse(before.equals(after.m_20148_()));
        }
    }

    @Test
    void cooldownAndActiveEncounterSurviveARestart() {
        // A fixed player id makes the second start log in the same player, so the state read back
        // through status belongs to the player who created it before the restart.
        UUID playerId = UUID.randomUUID();
        try (PrisonTestServer server = new PrisonTestServer(dir, playerId).withoutPrisoners()) {
            // Killing Raditz starts the cooldown, yet force still starts Zarbon, so after the
            // restart both the active encounter and the cooldown must be reported.
            server.run("/dmzprison force raditz", "kill", "/dmzprison force zarbon");
        }
        try (PrisonTestServer server = new PrisonTestServer(dir, playerId)) {
            List<String> status = server.run("/dmzprison status");
            assertTrue(status.contains("Active encounter: Zarbon (standard), 1 remaining"));
            assertTrue(status.contains("Encounter cooldown: 1800 seconds"));
        }
    }

    @Test
    void commandsAnswerAndSuggest() throws Exception {
        try (PrisonTestServer server = new PrisonTestServer(dir)) {
            // Suggestions come from the dispatcher with the main player as source: for "ra" only
            // raditz is offered, and after a boss id with a trailing space that boss's variant ids
            // are listed.
            var source = server.player.createCommandSourceStack();
            assertEquals(List.of("raditz"), server.example.dispatcher.getSuggestions("dmzprison force ra", source));
            assertEquals(List.of("landing_force", "reinforcements"),
                    server.example.dispatcher.getSuggestions("dmzprison force frieza_soldiers ", source));
            // Going from 0 to 30 crosses into Disturbance, so the first line is the stage
            // announcement and the second, taken by subList(1, 2), is the command's report.
            assertEquals(List.of("Combat Heat: 30 (Disturbance), spawn multiplier x1.1"),
                    server.run("/dmzprison heat set 30").subList(1, 2));

            // A permission-0 guest asking about its own heat sees 0 Stable while the main player
            // holds 30, so heat is kept per player and reading it needs no permission.
            ServerPlayer guest = server.addPlayer("Guest", 0, 2.5, 2.5);
            server.example.dispatcher.execute("dmzprison heat", guest.createCommandSourceStack());
            assertEquals("Combat Heat: 0 (Stable), spawn multiplier x1.0", guest.messages().get(0));
        }
    }

    @Test
    void everyMessageReadsAsEnglish() {
        // The inputs cover quest unlocks, status, director, heat changes, a forced boss and its
        // kill, an unknown boss, leaving the planet and commands used off it, giving more than 70
        // lines in all.
        try (PrisonTestServer server = new PrisonTestServer(dir).withoutPrisoners()) {
            List<String> messages = server.run("quest saiyan_saga:1", "quest frieza_saga:3", "/dmzprison status",
                    "/dmzprison director", "/dmzprison heat set 100", "/dmzprison force nappa", "kill",
                    "/dmzprison force nobody", "/dmzprison heat reset", "goto overworld", "/dmzprison heat add 5",
                    "/dmzprison force raditz");
            assertTrue(messages.size() > 70);
            for (String message : messages) {
                // A message containing pririra. would be a raw key from the mod's namespace shown
                // in place of English text.
                assertFalse(message.contains("pririra."), message);
            }
        }
    }

    /**
     * Top block height of a column by the MOTION_BLOCKING_NO_LEAVES heightmap, the value the
     * terrain test compares against 65.
     */
    private static int height(ServerLevel level, int x, int z) {
        return level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
    }

    private static JsonObject json(String resource) throws Exception {
        // Resources come from the test classpath; a missing one yields null from
        // getResourceAsStream and the reader constructor then throws, failing the test, and the
        // stream is closed in every case.
        try (var in = JobsTest.class.getClassLoader().getResourceAsStream(resource)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A listener between the mod's two quest-guard listeners, where DragonMineZ credits quest kills. */
    public static final class QuestIndexProbe {
        /**
         * Static and shared by every test in the JVM; tests set it to null before posting so that
         * a value from an earlier event can't pass for a new one.
         */
        static Integer seen;

        static {
            // Registers once, when the class is first initialised, and stays on the bus for the
            // rest of the run.
            MinecraftForge.EVENT_BUS.register(QuestIndexProbe.class);
        }

        @SubscribeEvent
        public static void onDeath(LivingDeathEvent event) {
            // Only records when the key is present, so null after a post means the key was absent
            // when this listener ran.
            if (event.getEntity().getPersistentData().m_128441_("dmz_quest_objective_index")) {
                seen = event.getEntity().getPersistentData().getInt("dmz_quest_objective_index");
            }
        }
    }
}
