// Stand-in for the game's SpawnGroupData: only the members the mod calls.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
