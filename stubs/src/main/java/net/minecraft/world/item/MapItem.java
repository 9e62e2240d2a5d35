// Stand-in for the game's MapItem: only the members the mod calls.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;

/** A filled map; the stand-in keeps no map data, so it is a plain item stack. */
public class MapItem extends Item {
    public MapItem(Properties properties) {
        super(properties);
    }

    /**
     * Ignores every argument, unlike the game, which makes new map data.
     */
    public static ItemStack create(ServerLevel level, int x, int z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        return new ItemStack(Items.FILLED_MAP);
    }

    /** Paints the biome colours onto the map; nothing to paint in the stand-in. */
    public static void renderBiomePreviewMap(ServerLevel level, ItemStack stack) {
    }
}
