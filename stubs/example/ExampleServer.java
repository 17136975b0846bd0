// The README's example server. It plays the host's part on the stand-ins in stubs/: Forge loading
// the mod (constructor, registry event, config files, event subscribers, commands), the Minecraft
// server generating the battle planet and ticking it, and DragonMineZ completing quests and
// transforming bosses. One player plays it by typing lines on standard input.
package example;

import com.dragonminez.common.init.entities.sagas.DBSagasEntity;
import com.dragonminez.common.stats.StatsProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.pririra.PririRa;
import com.pririra.command.PrisonCommands;
import com.pririra.world.BattlePlanet;
import com.pririra.world.BattlePlanetSpawnController;
import com.pririra.world.BattlePlanetSpawnRules;
import com.pririra.world.PrisonBossEncounterController;
import com.pririra.world.PrisonBossTags;
import com.pririra.world.PrisonCombatHeatController;
import com.pririra.world.PrisonSpawnTags;
import com.pririra.world.feature.ModWorldgenFeatures;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.StreamSupport;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ExampleServer {
    public static final String PLAYER_NAME = "Prisoner";
    public static final UUID PLAYER_ID = UUID.fromString("5a1d0c3e-0000-4000-8000-000000000001");
    private static final long SEED = 1_520_230_901L;
    private static final int GENERATED_CHUNK_RADIUS = 5;
    private static final int LOOK_RADIUS = 64;
    private static final int MAP_RADIUS = 8;
    private static final Map<String, Character> MAP_INITIALS = Map.of("stone", 'S', "tuff", 'T', "deepslate", 'D',
            "blackstone", 'K', "basalt", 'B', "andesite", 'A', "gravel", 'G');
    /** The mod's @Mod.EventBusSubscriber classes, registered once on the FORGE bus. */
    private static final List<Class<?>> SUBSCRIBERS = List.of(BattlePlanetSpawnRules.class,
            BattlePlanetSpawnController.class, PrisonCombatHeatController.class, PrisonSpawnTags.class,
            PrisonBossEncounterController.class, PrisonCommands.class);
    private static boolean subscribersRegistered;

    public final MinecraftServer server;
    public final ServerLevel overworld;
    public final ServerLevel planet;
    public final ServerPlayer player;
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private boolean online;

    public ExampleServer(Path runFolder, UUID playerId) {
        server = new MinecraftServer(runFolder, SEED);
        overworld = server.addLevel(Level.OVERWORLD, 63);
        planet = server.addLevel(BattlePlanet.LEVEL_KEY, flatSurfaceTop());

        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(PririRa.MOD_ID);
        new PririRa(context);
        // Only the feature registry gets a RegisterEvent here; Forge fires one for each registry.
        context.getModEventBus().post(new RegisterEvent(ForgeRegistries.FEATURES));
        for (ModConfig config : context.getConfigs()) {
            config.spec().load(runFolder.resolve("config").resolve(config.getFileName()));
        }
        synchronized (ExampleServer.class) {
            if (!subscribersRegistered) {
                // Forge finds subscriber classes by their annotation; here only the listed classes
                // are registered.
                SUBSCRIBERS.forEach(MinecraftForge.EVENT_BUS::register);
                subscribersRegistered = true;
            }
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

        // The planet's biome lists pririra:prison_terrain, which the host places once per chunk.
        for (int chunkX = -GENERATED_CHUNK_RADIUS; chunkX <= GENERATED_CHUNK_RADIUS; chunkX++) {
            for (int chunkZ = -GENERATED_CHUNK_RADIUS; chunkZ <= GENERATED_CHUNK_RADIUS; chunkZ++) {
                planet.markChunkGenerated(chunkX, chunkZ);
                ModWorldgenFeatures.PRISON_TERRAIN.get().m_142674_(new FeaturePlaceContext<>(planet,
                        new BlockPos(chunkX << 4, 0, chunkZ << 4), NoneFeatureConfiguration.INSTANCE));
            }
        }

        player = new ServerPlayer(planet, PLAYER_NAME, playerId, 2);
        StatsProvider.attach(player);
        player.m_7678_(0.5D, surfaceY(planet, 0, 0), 0.5D, 0.0F, 0.0F);
        login();
    }

    public static void main(String[] args) throws IOException {
        ExampleServer example = new ExampleServer(Path.of(args.length > 0 ? args[0] : "run"), PLAYER_ID);
        System.out.println("Server started. " + PLAYER_NAME + " stands on the battle planet. Type 'stop' to end.");
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (echo && !line.isBlank()) {
                System.out.println("> " + line);
            }
            if (!example.handle(line)) {
                return;
            }
        }
        example.handle("stop");
    }

    /** Runs one input line; false once the server has stopped. */
    public boolean handle(String input) {
        String line = input.strip();
        String[] words = line.split(" +", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (line.isEmpty()) {
            return true;
        }
        if (line.equals("stop")) {
            server.stop();
            System.out.println("Server stopped; saved data and game time written.");
            return false;
        }
        if (words[0].equals("tick")) {
            if (!rest.matches("\\d{1,9}")) {
                System.out.println("Type tick and a number of ticks, for example tick 1200.");
                return true;
            }
            int ticks = Integer.parseInt(rest);
            for (int tick = 0; tick < ticks; tick++) {
                server.tick();
            }
            System.out.println("Game time " + server.getGameTime() + ".");
        } else if (words[0].equals("login")) {
            login();
        } else if (!online) {
            System.out.println(PLAYER_NAME + " is logged out; type 'login' first.");
        } else if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), player.createCommandSourceStack());
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            }
        } else if (line.startsWith("?")) {
            List<String> suggestions = dispatcher.getSuggestions(input.stripLeading().substring(1),
                    player.createCommandSourceStack());
            System.out.println(suggestions.isEmpty() ? "(no suggestions)" : String.join(" ", suggestions));
        } else if (words[0].equals("quest")) {
            StatsProvider.attach(player).getPlayerQuestData().completeQuest(rest);
            System.out.println("Quest " + rest + " completed.");
        } else if (line.equals("kill")) {
            kill();
        } else if (line.equals("transform")) {
            transform();
        } else if (words[0].equals("goto") && (rest.equals("overworld") || rest.equals("planet"))) {
            changeLevel(rest.equals("planet") ? planet : overworld);
        } else if (line.equals("logout")) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
            server.m_6846_().remove(player);
            player.m_284548_().removeEntity(player);
            online = false;
            System.out.println(PLAYER_NAME + " logged out.");
        } else if (line.equals("die")) {
            player.m_21153_(0.0F);
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(player));
            // Health comes back at once and the player keeps their place, where Minecraft leaves a
            // dead player on the death screen until they respawn.
            player.m_21153_(player.getMaxHealth());
            System.out.println(PLAYER_NAME + " died and stands up again where they fell.");
        } else if (line.equals("look")) {
            look();
        } else if (line.equals("map")) {
            map();
        } else {
            System.out.println("Unknown input. Try /dmzprison status, ?dmzprison , tick N, quest KEY, kill, "
                    + "transform, goto overworld|planet, logout, login, die, look, map or stop.");
        }
        return true;
    }

    private void login() {
        if (online) {
            System.out.println(PLAYER_NAME + " is already logged in.");
            return;
        }
        server.m_6846_().add(player);
        player.m_284548_().m_7967_(player);
        online = true;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        System.out.println(PLAYER_NAME + " logged in on " + player.m_284548_().m_46472_().location() + ".");
    }

    private void changeLevel(ServerLevel target) {
        ServerLevel from = player.m_284548_();
        if (from == target) {
            System.out.println(PLAYER_NAME + " is already there.");
            return;
        }
        from.removeEntity(player);
        player.m_7678_(player.m_20185_(), surfaceY(target, (int) Math.floor(player.m_20185_()),
                (int) Math.floor(player.m_20189_())), player.m_20189_(), 0.0F, 0.0F);
        target.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from.m_46472_()));
        System.out.println(PLAYER_NAME + " moved to " + target.m_46472_().location() + ".");
    }

    /** The player kills the nearest living monster: kill credit, LivingDeathEvent, then removal. */
    private void kill() {
        Monster monster = nearest(Monster.class, entity -> true);
        if (monster == null) {
            System.out.println("No living monster here.");
            return;
        }
        String description = monster.m_6095_() + " at " + distance(monster) + " blocks";
        monster.setKillCredit(player);
        monster.m_21153_(0.0F);
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(monster))) {
            System.out.println("The death of " + description + " was canceled.");
            return;
        }
        // The monster is removed at once; Minecraft removes a dead mob only after the ticks of its
        // death animation.
        monster.m_146870_();
        System.out.println(PLAYER_NAME + " killed " + description + ".");
    }

    /** The nearest prison boss transforms as DragonMineZ does: it is replaced by a new entity of its type. */
    private void transform() {
        DBSagasEntity boss = nearest(DBSagasEntity.class, PrisonBossTags::isPrisonBoss);
        if (boss == null) {
            System.out.println("No prison boss here.");
            return;
        }
        if (boss.isTransformationDisabled()) {
            System.out.println(boss.m_6095_() + " cannot transform.");
            return;
        }
        @SuppressWarnings("unchecked")
        DBSagasEntity replacement = ((EntityType<DBSagasEntity>) boss.m_6095_())
                .m_20615_(boss.m_9236_());
        replacement.m_7678_(boss.m_20185_(), boss.getY(), boss.m_20189_(), 0.0F, 0.0F);
        CompoundTag oldData = boss.getPersistentData();
        oldData.getAllKeys().stream().filter(key -> key.startsWith("dmz_quest_"))
                .forEach(key -> replacement.getPersistentData().put(key, oldData.get(key)));
        ServerLevel level = (ServerLevel) boss.m_9236_();
        boss.m_146870_();
        boolean added = level.m_7967_(replacement);
        System.out.println(boss.m_6095_() + (added ? " transformed into a new form." : " transformed, but its new form was refused."));
    }

    private void look() {
        List<LivingEntity> nearby = player.m_284548_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(LOOK_RADIUS),
                        entity -> entity != player && entity.m_6084_() && entity.m_20280_(player) <= LOOK_RADIUS * LOOK_RADIUS)
                .stream().sorted(Comparator.comparingDouble(entity -> entity.m_20280_(player))).toList();
        if (nearby.isEmpty()) {
            System.out.println("Nothing alive within " + LOOK_RADIUS + " blocks.");
        }
        for (LivingEntity entity : nearby) {
            StringBuilder text = new StringBuilder(entity.m_6095_() + " at " + distance(entity) + " blocks: health "
                    + entity.getHealth() + "/" + entity.getMaxHealth());
            AttributeInstance attack = entity.m_21051_(Attributes.f_22281_);
            if (attack != null) {
                text.append(", attack ").append(attack.getValue());
            }
            if (entity instanceof DBSagasEntity boss) {
                text.append(", Ki ").append(boss.getKiBlastDamage()).append(", AI tier ").append(boss.getAiTier());
            }
            if (!entity.getPersistentData().isEmpty()) {
                text.append(", data ").append(entity.getPersistentData());
            }
            System.out.println(text);
        }
    }

    private void map() {
        ServerLevel level = player.m_284548_();
        int centerX = (int) Math.floor(player.m_20185_());
        int centerZ = (int) Math.floor(player.m_20189_());
        for (int z = centerZ - MAP_RADIUS; z <= centerZ + MAP_RADIUS; z++) {
            StringBuilder row = new StringBuilder();
            for (int x = centerX - MAP_RADIUS; x <= centerX + MAP_RADIUS; x++) {
                String block = level.m_8055_(new BlockPos(x, surfaceY(level, x, z) - 1, z)).block().id();
                row.append(x == centerX && z == centerZ ? '@' : MAP_INITIALS.getOrDefault(block, '?')).append(' ');
            }
            System.out.println(row.toString().stripTrailing());
        }
        System.out.println("Key: S stone, T tuff, D deepslate, K blackstone, B basalt, A andesite, G gravel, @ "
                + PLAYER_NAME + ".");
        System.out.println(PLAYER_NAME + " at " + centerX + ", " + (int) Math.floor(player.getY()) + ", " + centerZ
                + " on " + level.m_46472_().location() + "; surface height " + surfaceY(level, centerX, centerZ) + ".");
    }

    private <T extends Entity> T nearest(Class<T> type, Predicate<T> filter) {
        return StreamSupport.stream(player.m_284548_().m_8583_().spliterator(), false)
                .filter(type::isInstance).map(type::cast)
                .filter(entity -> entity.m_6084_() && filter.test(entity))
                .min(Comparator.comparingDouble(entity -> entity.m_20280_(player)))
                .orElse(null);
    }

    private String distance(Entity entity) {
        return String.format("%.1f", Math.sqrt(entity.m_20280_(player)));
    }

    private static int surfaceY(ServerLevel level, int x, int z) {
        return level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
    }

    /** The top of the flat ground that the planet's dimension file lays before features run. */
    private static int flatSurfaceTop() {
        try (var in = Objects.requireNonNull(ExampleServer.class.getClassLoader()
                .getResourceAsStream("data/pririra/dimension/battle_planet.json"))) {
            JsonObject settings = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("generator").getAsJsonObject("settings");
            int height = 0;
            for (JsonElement layer : settings.getAsJsonArray("layers")) {
                height += layer.getAsJsonObject().get("height").getAsInt();
            }
            return ServerLevel.MIN_Y + height - 1;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
