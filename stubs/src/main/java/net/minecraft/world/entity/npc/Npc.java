// Stand-in for the game's Npc: only the members the mod calls.
package net.minecraft.world.entity.npc;

public interface Npc {
}
