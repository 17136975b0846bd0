// Stand-in for DragonMineZ's DBSagasEntity: a saga boss, a monster with Ki blast damage, an AI
// tier and a switch that keeps it from transforming.
package com.dragonminez.common.init.entities.sagas;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.monster.Monster;

public class DBSagasEntity extends Monster {
    private boolean transformationDisabled;
    private float kiBlastDamage;
    private int aiTier = 1;

    public DBSagasEntity(EntityType<? extends DBSagasEntity> type, Level level) {
        super(type, level);
    }

    public void setTransformationDisabled(boolean disabled) {
        transformationDisabled = disabled;
    }

    public boolean isTransformationDisabled() {
        return transformationDisabled;
    }

    public void setKiBlastDamage(float damage) {
        kiBlastDamage = damage;
    }

    public float getKiBlastDamage() {
        return kiBlastDamage;
    }

    public void setAiTierById(int tier) {
        aiTier = tier;
    }

    public int getAiTier() {
        return aiTier;
    }
}
