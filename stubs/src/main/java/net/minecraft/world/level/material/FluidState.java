// Stand-in for the game's FluidState: only the members the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;

/** The fluid in a block: its kind and amount (8 = full source). */
public final class FluidState {
    private final Fluid fluid;
    private final int amount;

    public FluidState(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getType() {
        return fluid;
    }

    public boolean isEmpty() {
        return fluid.isEmptyFluid();
    }

    public boolean isSource() {
        return fluid.isSource(this);
    }

    public boolean is(Fluid other) {
        return fluid == other;
    }

    public boolean is(TagKey<Fluid> tag) {
        return tag.contains(BuiltInRegistries.FLUID.getKey(fluid));
    }

    /** The fluid's own height in the block (amount / 9). */
    public float getOwnHeight() {
        return amount / 9.0F;
    }

    /** The surface height: a full block when the same fluid lies above, else the own height. */
    public float getHeight(BlockGetter level, BlockPos pos) {
        return level.getFluidState(pos.above()).getType().isSame(fluid) && !isEmpty() ? 1.0F : getOwnHeight();
    }
}
