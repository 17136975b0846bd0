// Stand-in for Minecraft 1.20.1's AttributeInstance: an entity's base value of one attribute.
package net.minecraft.world.entity.ai.attributes;

public final class AttributeInstance {
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.baseValue = attribute.defaultValue();
    }

    /** setBaseValue */
    public void m_22100_(double value) {
        baseValue = value;
    }

    public double getValue() {
        return baseValue;
    }
}
