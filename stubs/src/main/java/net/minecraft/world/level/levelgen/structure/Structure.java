// Stand-in for the game's Structure: only the members the mod calls.
package net.minecraft.world.level.levelgen.structure;

/** A kind of generated structure (the flat world has none). */
public abstract class Structure {
}
