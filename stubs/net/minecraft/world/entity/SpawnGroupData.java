// Stand-in for Minecraft 1.20.1's SpawnGroupData: group data passed through spawn finalisation.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
