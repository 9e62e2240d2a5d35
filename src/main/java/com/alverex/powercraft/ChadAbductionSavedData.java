/*
 * Keeps a per-level set of bell positions for villages that have already been abducted, and writes
 * it as a list of compound entries under one key. get fetches the level's single instance from
 * data storage, creating an empty one or reading it back through load. markAbducted adds a
 * position and marks the data dirty so it is included in the next world save. isVillageAbducted
 * counts any stored bell within 64 blocks as a match.
 */
package com.alverex.powercraft;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class ChadAbductionSavedData extends SavedData {
    // Stores the Bell block position of villages that have been abducted
    private final Set<BlockPos> abductedVillages = new HashSet<>();

    public static ChadAbductionSavedData load(CompoundTag tag, net.minecraft.core.HolderLookup.Provider registries) {
        ChadAbductionSavedData data = new ChadAbductionSavedData();
        ListTag list = tag.getList("AbductedVillages", 10); // 10 = CompoundTag
        for (int i = 0; i < list.size(); i++) {
            // An entry without a readable Pos is skipped rather than failing the whole load.
            NbtUtils.readBlockPos(list.getCompound(i), "Pos").ifPresent(data.abductedVillages::add);
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, net.minecraft.core.HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (BlockPos pos : abductedVillages) {
            CompoundTag entry = new CompoundTag();
            entry.put("Pos", NbtUtils.writeBlockPos(pos));
            list.add(entry);
        }
        tag.put("AbductedVillages", list);
        return tag;
    }

    public static ChadAbductionSavedData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(ChadAbductionSavedData::new, ChadAbductionSavedData::load),
                "powercraft_chad_abductions");
    }

    public boolean isVillageAbducted(BlockPos bellPos) {
        for (BlockPos p : abductedVillages) {
            // This is a linear scan with a strict distance test: a bell 63 blocks from a stored
            // one matches, and one exactly 64 blocks away does not.
            if (p.closerThan(bellPos, 64.0)) return true;
        }
        return false;
    }

    public void markAbducted(BlockPos bellPos) {
        abductedVillages.add(bellPos);
        // Without setDirty the new position would stay in memory and would not be written on the
        // next save.
        setDirty();
    }
}
