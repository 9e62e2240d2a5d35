// Stand-in for the game's DifficultyInstance: only the members the mod calls.
package net.minecraft.world;

/** How hard the game is at a place (the stand-in plays on normal difficulty; nothing varies). */
public class DifficultyInstance {
}
