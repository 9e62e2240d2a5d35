// Stand-in for the game's Explosion: only the members the mod calls.
package net.minecraft.world.level;

/** What Level.explode returns (the mod reads nothing from it). */
public class Explosion {
}
