// Stand-in for the game's MapDecorationTypes: only the members the mod calls.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/** The map marker kinds the mod uses. */
public class MapDecorationTypes {
    public static final Holder<MapDecorationType> RED_X = Holder.direct(new MapDecorationType(ResourceLocation.withDefaultNamespace("red_x")));
}
