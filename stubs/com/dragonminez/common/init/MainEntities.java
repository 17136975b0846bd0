// Stand-in for DragonMineZ's MainEntities: one entity type for each constant the mod names, the
// five prisoner monsters and the saga bosses, registered as DragonMineZ has them by the time this
// mod runs.
package com.dragonminez.common.init;

import com.dragonminez.common.init.entities.sagas.DBSagasEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.registries.RegistryObject;

public final class MainEntities {
    public static final RegistryObject<EntityType<Monster>> BANDIT = prisoner("bandit");
    public static final RegistryObject<EntityType<Monster>> RED_RIBBON_ROBOT1 = prisoner("red_ribbon_robot1");
    public static final RegistryObject<EntityType<Monster>> RED_RIBBON_ROBOT2 = prisoner("red_ribbon_robot2");
    public static final RegistryObject<EntityType<Monster>> RED_RIBBON_ROBOT3 = prisoner("red_ribbon_robot3");
    public static final RegistryObject<EntityType<Monster>> RED_RIBBON_SOLDIER = prisoner("red_ribbon_soldier");

    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_A13 = saga("saga_a13");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_A14 = saga("saga_a14");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_A15 = saga("saga_a15");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_A17 = saga("saga_a17");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_A18 = saga("saga_a18");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_A19 = saga("saga_a19");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_BABIDI = saga("saga_babidi");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_BIDO = saga("saga_bido");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_BIO_BROLY = saga("saga_bio_broly");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_BIO_BROLY_GIANT = saga("saga_bio_broly_giant");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_BOJACK = saga("saga_bojack");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_BOJACK_FP = saga("saga_bojack_fp");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_BROLY_BASE = saga("saga_broly_base");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_BROLY_LSSJ = saga("saga_broly_lssj");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_BROLY_SSJ = saga("saga_broly_ssj");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_BUJIN = saga("saga_bujin");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_BURTER = saga("saga_burter");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_BUU_FAT = saga("saga_buu_fat");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_CELL_IMPERFECT = saga("saga_cell_imperfect");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_CELL_JR = saga("saga_cell_jr");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_CELL_PERFECT = saga("saga_cell_perfect");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_CELL_SEMIPERFECT = saga("saga_cell_semiperfect");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_CELL_SUPERPERFECT = saga("saga_cell_superperfect");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_COOLER = saga("saga_cooler");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_COOLER_5TA = saga("saga_cooler_5ta");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_CUI = saga("saga_cui");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_DABURA = saga("saga_dabura");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_DODORIA = saga("saga_dodoria");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_DORE = saga("saga_dore");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_DRGERO = saga("saga_drgero");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_DR_WHEELO = saga("saga_dr_wheelo");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_EVILBUU = saga("saga_evilbuu");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_FREEZER_BASE = saga("saga_freezer_base");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_FREEZER_FIRST = saga("saga_freezer_first");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_FREEZER_FP = saga("saga_freezer_fp");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_FREEZER_SECOND = saga("saga_freezer_second");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_FRIEZA_SOLDIER = saga("saga_frieza_soldier");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_FRIEZA_SOLDIER2 = saga("saga_frieza_soldier2");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_FRIEZA_SOLDIER3 = saga("saga_frieza_soldier3");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_GARLICK_JR = saga("saga_garlick_jr");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_GARLICK_JR_TRANSFORMED = saga("saga_garlick_jr_transformed");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_GETE_ROBOT = saga("saga_gete_robot");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_GINYU = saga("saga_ginyu");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_GINYU_GOKU = saga("saga_ginyu_goku");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_GOKUA = saga("saga_gokua");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_GULDO = saga("saga_guldo");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_HIRUDEGARN = saga("saga_hirudegarn");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_HIRUDEGARN_INCOMPLETE_2 = saga("saga_hirudegarn_incomplete_2");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_JANEMBA_FAT = saga("saga_janemba_fat");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_JEICE = saga("saga_jeice");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_KIDBUU = saga("saga_kidbuu");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_KING_COLD = saga("saga_king_cold");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_MECHA_FRIEZA = saga("saga_mecha_frieza");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_METAL_COOLER = saga("saga_metal_cooler");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_METAL_COOLER_CORE = saga("saga_metal_cooler_core");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_NAPPA = saga("saga_nappa");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_NEIZ = saga("saga_neiz");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_OZARU_VEGETA = saga("saga_ozaru_vegeta");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_PARAGUS = saga("saga_paragus");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_PUIPUI = saga("saga_puipui");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_RADITZ = saga("saga_raditz");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_RECOOME = saga("saga_recoome");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_SAIBAMAN = saga("saga_saibaman");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_SALZA = saga("saga_salza");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_SLUG = saga("saga_slug");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_SLUG_GIANT = saga("saga_slug_giant");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_SLUG_SOLDIER = saga("saga_slug_soldier");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_SPOPOVITCH = saga("saga_spopovitch");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_SUPERBUU = saga("saga_superbuu");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_SUPERBUU_GOHAN = saga("saga_superbuu_gohan");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_SUPERBUU_GOTENKS = saga("saga_superbuu_gotenks");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_SUPER_A13 = saga("saga_super_a13");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_SUPER_HIRUDEGARN = saga("saga_super_hirudegarn");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_SUPER_JANEMBA = saga("saga_super_janemba");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_TURLES = saga("saga_turles");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_VEGETA = saga("saga_vegeta");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_VEGETA_MAJIN = saga("saga_vegeta_majin");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_VEGETA_NAMEK = saga("saga_vegeta_namek");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_YAKON = saga("saga_yakon");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_ZANGYA = saga("saga_zangya");
    public static final RegistryObject<EntityType<DBSagasEntity>> SAGA_ZARBON = saga("saga_zarbon");

    private MainEntities() {
    }

    /**
     * Each entity type is built the moment this class loads, unlike Forge, where a RegistryObject
     * is only a handle that holds its value once the entity registry has been filled and throws on
     * get() before that.
     */
    private static RegistryObject<EntityType<Monster>> prisoner(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("dragonminez", name);
        return RegistryObject.of(id, new EntityType<>(id.toString(), Monster::new, 0.6F, 1.95F));
    }

    private static RegistryObject<EntityType<DBSagasEntity>> saga(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("dragonminez", name);
        return RegistryObject.of(id, new EntityType<>(id.toString(), DBSagasEntity::new, 0.6F, 1.95F));
    }
}
