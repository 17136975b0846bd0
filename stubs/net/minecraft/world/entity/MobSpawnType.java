// Stand-in for Minecraft 1.20.1's MobSpawnType: the reasons the mod spawns or checks mobs for.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL,
    EVENT
}
