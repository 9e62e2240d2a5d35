// Stand-in for the game's Fluid: only the members the mod calls.
package net.minecraft.world.level.material;

/** A kind of fluid (water, lava, or none). */
public class Fluid {
    private final boolean empty;
    private final boolean source;
    private final FluidState defaultState;

    public Fluid(boolean empty, boolean source) {
        this.empty = empty;
        this.source = source;
        this.defaultState = new FluidState(this, empty ? 0 : 8);
    }

    public FluidState defaultFluidState() {
        return defaultState;
    }

    boolean isEmptyFluid() {
        return empty;
    }

    public boolean isSource(FluidState state) {
        return source;
    }

    public boolean isSame(Fluid other) {
        return other == this;
    }
}
