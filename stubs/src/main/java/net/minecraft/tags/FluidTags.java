// Stand-in for the game's FluidTags: only the members the mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.material.Fluid;

/** The fluid tags checked (by the mod and the stand-in's entities). */
public class FluidTags {
    public static final TagKey<Fluid> WATER = TagKey.vanilla(Registries.FLUID, "water", "water", "flowing_water");
    public static final TagKey<Fluid> LAVA = TagKey.vanilla(Registries.FLUID, "lava", "lava", "flowing_lava");
}
