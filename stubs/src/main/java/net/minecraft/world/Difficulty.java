// Stand-in for the game's Difficulty: only the members the mod calls.
package net.minecraft.world;

/** The game's difficulty settings (the stand-in plays on normal, see Level.getDifficulty). */
public enum Difficulty {
    PEACEFUL,
    EASY,
    NORMAL,
    HARD
}
