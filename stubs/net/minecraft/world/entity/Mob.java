// Stand-in for Minecraft 1.20.1's Mob: target, persistence, and Forge's spawn-cancelled flag.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean spawnCancelled;

    protected Mob(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** setPersistenceRequired */
    public void m_21530_() {
        persistenceRequired = true;
    }

    /** setTarget */
    public void m_6710_(LivingEntity target) {
        // Unlike Forge's Mob.setTarget, this posts no target-change event, so nothing can cancel
        // it.
        this.target = target;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setSpawnCancelled(boolean cancelled) {
        spawnCancelled = cancelled;
    }

    public boolean isSpawnCancelled() {
        return spawnCancelled;
    }
}
