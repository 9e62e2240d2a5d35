// Stand-in for the game's BooleanOp: only the members the mod calls.
package net.minecraft.world.phys.shapes;

/** How two shapes are combined (whether a point in first/second is in the result). */
public interface BooleanOp {
    BooleanOp OR = (a, b) -> a || b;
    BooleanOp AND = (a, b) -> a && b;

    boolean apply(boolean first, boolean second);
}
