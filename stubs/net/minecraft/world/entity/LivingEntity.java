// Stand-in for Minecraft 1.20.1's LivingEntity: attributes, health and kill credit.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import java.util.HashMap;
import java.util.Map;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private float health;
    private LivingEntity killCredit;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        addAttribute(Attributes.f_22276_);
        health = getMaxHealth();
    }

    protected void addAttribute(Attribute attribute) {
        attributes.put(attribute, new AttributeInstance(attribute));
    }

    /** getAttribute: null where this entity has no such attribute. */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public float getMaxHealth() {
        return (float) attributes.get(Attributes.f_22276_).getValue();
    }

    public float getHealth() {
        return health;
    }

    /** setHealth, kept between 0 and the maximum. */
    public void m_21153_(float value) {
        health = Math.max(0.0F, Math.min(value, getMaxHealth()));
    }

    /** getKillCredit */
    public LivingEntity m_21232_() {
        // Minecraft works kill credit out from the combat tracker and recent attackers, but this
        // stub returns only what setKillCredit stored, which is null until then.
        return killCredit;
    }

    public void setKillCredit(LivingEntity killer) {
        killCredit = killer;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }
}
