/*
 * Names the pririra:battle_planet dimension by a resource key and tests whether a level is that
 * dimension; the spawn, spawn-rule and heat classes all gate on this check.
 */
package com.pririra.world;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public final class BattlePlanet {

    public static final ResourceKey<Level> LEVEL_KEY = ResourceKey.m_135785_(
        Registries.f_256858_,
        ResourceLocation.fromNamespaceAndPath("pririra", "battle_planet")
    );

    private BattlePlanet() {
    }

    public static boolean isBattlePlanet(ServerLevelAccessor level) {
        return level.m_6018_().m_46472_().equals(LEVEL_KEY);
    }
}
