// Stand-in for the game's PathType: only the members the mod calls.
package net.minecraft.world.level.pathfinder;

/** Kinds of path node (a mob's navigation can be given a cost for each). */
public enum PathType {
    BLOCKED,
    OPEN,
    WALKABLE,
    WATER,
    LAVA,
    DAMAGE_FIRE,
    DANGER_FIRE,
    DOOR_WOOD_CLOSED,
    DOOR_IRON_CLOSED,
    DOOR_OPEN,
    FENCE
}
