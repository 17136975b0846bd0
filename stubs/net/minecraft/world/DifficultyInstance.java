// Stand-in for Minecraft 1.20.1's DifficultyInstance: the difficulty at a place, handed to spawn
// finalisation.
package net.minecraft.world;

public record DifficultyInstance(Difficulty difficulty) {
}
