// Stand-in for the game's DataFixTypes: only the members the mod calls.
package net.minecraft.util.datafix;

/** Which data fixer upgrades saved data (the stand-in upgrades nothing). */
public enum DataFixTypes {
    LEVEL,
    SAVED_DATA_COMMAND_STORAGE,
    SAVED_DATA_MAP_DATA
}
