// Stand-in for the game's EntityAnchorArgument: only the members the mod calls.
package net.minecraft.commands.arguments;

public class EntityAnchorArgument {
    /** The point of an entity to look from or at: its feet or its eyes. */
    public enum Anchor {
        FEET,
        EYES
    }
}
