// Stand-in for the game's HumanoidArm: only the members the mod calls.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT;
}
