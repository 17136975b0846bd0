/*
 * Tags each natural monster spawn on the battle planet as a prison spawn, which the heat
 * controller needs before a kill adds heat. It also cancels natural spawns of EntityType.f_20509_
 * there.
 */
package com.pririra.world;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pririra", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BattlePlanetSpawnRules {

    private BattlePlanetSpawnRules() {
    }

    @SubscribeEvent
    public static void handleNaturalPrisonSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (event.getSpawnType() != MobSpawnType.NATURAL ||
                !BattlePlanet.isBattlePlanet(event.getLevel())) {
            return;
        }

        if (event.getEntity() instanceof Monster monster) {
            PrisonSpawnTags.markPrisonSpawn(monster);
        }
        // The tag is written before this check, and the cancel applies only to natural spawns on
        // the battle planet.
        if (event.getEntity().m_6095_() == EntityType.f_20509_) {
            event.setSpawnCancelled(true);
        }
    }
}
