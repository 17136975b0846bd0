/*
 * Marks prison spawns in their persistent data. Around each death, it also gives marked entities
 * that lack a quest objective index an invalid one. The highest-priority handler writes that index
 * plus a guard key, and the lowest-priority handler removes both afterwards, so listeners running
 * between them see the invalid index. Both handlers also run on canceled events.
 */
package com.pririra.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Persistent marker and quest suppression lifecycle for prison/boss random spawns. */
@Mod.EventBusSubscriber(modid = "pririra", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PrisonSpawnTags
{
	public static final String PRISON_SPAWN = "pririra_prison_spawn";
	private static final String DMZ_QUEST_OBJECTIVE_INDEX = "dmz_quest_objective_index";
	private static final String TEMPORARY_QUEST_GUARD = "pririra_temporary_quest_guard";
	private static final int INVALID_OBJECTIVE_INDEX = Integer.MIN_VALUE;

	private PrisonSpawnTags()
	{
	}

	public static void markPrisonSpawn(LivingEntity entity)
	{
		entity.getPersistentData().m_128379_(PRISON_SPAWN, true);
	}

	public static boolean isPrisonSpawn(LivingEntity entity)
	{
		return entity.getPersistentData().m_128471_(PRISON_SPAWN);
	}

	/** Gives untagged prison spawns an invalid quest objective index so generic DMZ quest matching skips them. */
	@SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
	public static void beforeDmzQuestKillCredit(LivingDeathEvent event)
	{
		LivingEntity entity = event.getEntity();
		CompoundTag data = entity.getPersistentData();
		// Entities that already carry an index are skipped, so a real index is never overwritten.
		if (!isPrisonSpawn(entity) || data.m_128441_(DMZ_QUEST_OBJECTIVE_INDEX))
		{
			return;
		}

		// The guard is written alongside the index so the cleanup handler can tell that this class
		// set it.
		data.m_128379_(TEMPORARY_QUEST_GUARD, true);
		data.m_128405_(DMZ_QUEST_OBJECTIVE_INDEX, INVALID_OBJECTIVE_INDEX);
	}

	/** Removes only this mod's temporary guard and the index it set. */
	@SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
	public static void afterDmzQuestKillCredit(LivingDeathEvent event)
	{
		CompoundTag data = event.getEntity().getPersistentData();
		// Only entries this class added carry the guard, so an index written elsewhere survives.
		if (!data.m_128471_(TEMPORARY_QUEST_GUARD))
		{
			return;
		}

		data.m_128473_(TEMPORARY_QUEST_GUARD);
		data.m_128473_(DMZ_QUEST_OBJECTIVE_INDEX);
	}
}
