/*
 * Declares the mod's worldgen features in a deferred register under the pririra namespace and
 * attaches that register to the mod event bus.
 */
package com.pririra.world.feature;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Registries for worldgen features of the prison. */
public final class ModWorldgenFeatures
{
	private static final DeferredRegister<Feature<?>> FEATURES =
			DeferredRegister.create(ForgeRegistries.FEATURES, "pririra");

	/**
	 * The supplier builds the feature only when the registry fills, and passes the
	 * no-configuration codec.
	 */
	public static final RegistryObject<Feature<NoneFeatureConfiguration>> PRISON_TERRAIN =
			FEATURES.register("prison_terrain", () -> new PrisonTerrainFeature(NoneFeatureConfiguration.f_67815_));

	private ModWorldgenFeatures()
	{
	}

	/**
	 * Must be called with the mod event bus during setup, or PRISON_TERRAIN is never filled.
	 */
	public static void register(IEventBus modEventBus)
	{
		FEATURES.register(modEventBus);
	}
}
