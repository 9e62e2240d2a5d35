// Stand-in for the game's Fluids: only the members the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla fluids, registered under minecraft:<name>. */
public class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid(true, false));
    public static final Fluid WATER = register("water", new Fluid(false, true));

    private static Fluid register(String name, Fluid fluid) {
        return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(name), fluid);
    }
}
