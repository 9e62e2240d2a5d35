// Stand-in for the game's Enemy: only the members the mod calls.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
