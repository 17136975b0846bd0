// Stand-in for Minecraft 1.20.1's Player: the type that Forge's player events hand out.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = new EntityType<>("minecraft:player", (type, level) -> null, 0.6F, 1.8F);

    protected Player(Level level) {
        super(TYPE, level);
    }
}
