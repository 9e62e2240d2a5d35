// Stand-in for the game's RangedAttackMob: only the members the mod calls.
package net.minecraft.world.entity.monster;

public interface RangedAttackMob {
}
