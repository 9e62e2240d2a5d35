// Stand-in for the game's MapItemSavedData: only the members the mod calls.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

/** The data of a filled map. The stand-in draws no maps. */
public class MapItemSavedData extends SavedData {
    /** Adds a marker to a map item; the stand-in shows no maps, so the marker is not kept. */
    public static void addTargetDecoration(ItemStack stack, BlockPos pos, String name, Holder<MapDecorationType> type) {
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // Writes nothing; the game saves the map contents.
        return tag;
    }
}
