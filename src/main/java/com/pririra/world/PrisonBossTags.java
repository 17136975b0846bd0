/*
 * Writes and reads prison-boss markers in an entity's persistent data: a flag, a boss id and an
 * owner UUID, all set together by markBoss. isPrisonBoss and getBossId accept an entity only when
 * the flag is set and the id is not blank, so a blank id turns the marker off. getOwner looks only
 * for the UUID entry, whatever the flag says.
 */
package com.pririra.world;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

public final class PrisonBossTags {

    public static final String PRISON_BOSS = "pririra_prison_boss";
    public static final String BOSS_ID = "pririra_boss_id";
    public static final String BOSS_OWNER = "pririra_boss_owner";

    private PrisonBossTags() {
    }

    public static void markBoss(LivingEntity entity, String bossId, UUID owner) {
        CompoundTag data = entity.getPersistentData();
        data.m_128379_(PRISON_BOSS, true);
        data.m_128359_(BOSS_ID, bossId);
        data.m_128362_(BOSS_OWNER, owner);
    }

    public static boolean isPrisonBoss(LivingEntity entity) {
        CompoundTag data = entity.getPersistentData();
        return data.m_128471_(PRISON_BOSS) && !data.m_128461_(BOSS_ID).isBlank();
    }

    public static Optional<String> getBossId(LivingEntity entity) {
        CompoundTag data = entity.getPersistentData();
        if (!data.m_128471_(PRISON_BOSS)) {
            return Optional.empty();
        }

        String bossId = data.m_128461_(BOSS_ID);
        return bossId.isBlank() ? Optional.empty() : Optional.of(bossId);
    }

    public static Optional<UUID> getOwner(LivingEntity entity) {
        CompoundTag data = entity.getPersistentData();
        return data.m_128403_(BOSS_OWNER) ? Optional.of(data.m_128342_(BOSS_OWNER)) : Optional.empty();
    }
}
