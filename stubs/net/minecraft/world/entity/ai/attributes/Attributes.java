// Stand-in for Minecraft 1.20.1's Attributes: the two attributes the mod sets.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    /** MAX_HEALTH */
    public static final Attribute f_22276_ = new Attribute("max_health", 20.0D);
    /** ATTACK_DAMAGE */
    public static final Attribute f_22281_ = new Attribute("attack_damage", 2.0D);

    private Attributes() {
    }
}
