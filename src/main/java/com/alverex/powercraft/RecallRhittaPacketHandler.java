/*
 * Serves a client request to pull back a thrown Rhitta blade. handle moves the work onto the
 * server thread, and executeRecall checks the player's Escanor data. It first tries the blade's
 * saved UUID, dimension and coordinates, force-loading that chunk. If that position cannot be
 * resolved, it scans every loaded entity in every level for a blade owned by the player. On
 * success it sets the recall flags on the data so later ticks carry the recall forward.
 */
package com.alverex.powercraft;

import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class RecallRhittaPacketHandler {

    /**
     * The payload carries no fields that are read here; only the sender matters. Work is queued
     * with enqueueWork so world access happens on the server thread.
     */
    public static void handle(ServerboundRecallRhittaPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                executeRecall(player);
            }
        });
    }

    public static void executeRecall(ServerPlayer player) {
        EscanorData data = player.getData(PowerCraftMod.ESCANOR_DATA);
        // A recall needs all three at once: the power active, power above 0.1, and the player
        // being the chosen wielder. Otherwise nothing happens, not even a sound.
        if (data.isActive() && data.getPower() > 0.1f && data.isChosenWielder()) {
            boolean found = false;
            
            // 1. Try to find it using exact UUID and FORCE chunk load if not present
            if (data.hasThrownRhitta()) {
                UUID uuid = data.getThrownRhittaUuid();
                String dimStr = data.getThrownRhittaDim();
                double rx = data.getThrownRhittaX();
                double rz = data.getThrownRhittaZ();
                
                // Without a UUID and a non-empty dimension string the saved-position path is
                // skipped and the global scan below decides.
                if (uuid != null && dimStr != null && !dimStr.isEmpty()) {
                    try {
                        ResourceLocation dimLoc = ResourceLocation.parse(dimStr);
                        ResourceKey<Level> dimKey = ResourceKey.create(Registries.DIMENSION, dimLoc);
                        ServerLevel targetLevel = player.server.getLevel(dimKey);
                        
                        if (targetLevel != null) {
                            // Floor first, then shift right by 4, gives the chunk index, including
                            // for negative positions. For example, x = -17.5 floors to -18, and
                            // -18 >> 4 is -2.
                            int chunkX = (int) Math.floor(rx) >> 4;
                            int chunkZ = (int) Math.floor(rz) >> 4;
                            
                            // Force chunk load on the server
                            targetLevel.getChunkSource().getChunk(chunkX, chunkZ, ChunkStatus.FULL, true);
                            
                            // A chunk's entities arrive some ticks after the chunk itself, so
                            // the recall starts even when this lookup comes too early:
                            // EscanorTickHandler loads the chunk again every 10 ticks and pulls
                            // the blade once it is there.
                            Entity entity = targetLevel.getEntity(uuid);
                            found = true;
                            if (entity instanceof RhittaEntity rhitta) {
                                rhitta.setRecalling(true);
                                targetLevel.playSound(null, rhitta.getX(), rhitta.getY(), rhitta.getZ(), SoundEvents.TRIDENT_THROW, SoundSource.PLAYERS, 1.2f, 0.5f);
                            }
                        }
                    } catch (Exception e) {
                        // A malformed dimension string or any other error is printed and leaves
                        // found false, so the global scan still runs.
                        e.printStackTrace();
                    }
                }
            }
            
            // 2. If still not found, search all levels globally
            if (!found) {
                // This fallback walks every entity in every loaded level, so its cost grows with
                // the total entity count.
                for (ServerLevel level : player.server.getAllLevels()) {
                    for (Entity entity : level.getAllEntities()) {
                        if (entity instanceof RhittaEntity rhitta) {
                            // Owner is compared by reference to this player object, and every
                            // matching blade found is set to recall, not just the first.
                            if (rhitta.getOwner() == player) {
                                rhitta.setRecalling(true);
                                found = true;
                                level.playSound(null, rhitta.getX(), rhitta.getY(), rhitta.getZ(), SoundEvents.TRIDENT_THROW, SoundSource.PLAYERS, 1.2f, 0.5f);
                            }
                        }
                    }
                }
            }

            if (found) {
                // Recall ticks restart at zero on each successful request.
                data.setRecallingRhitta(true);
                data.setRecallTicks(0);
                // Play a satisfying reverse sound
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.TRIDENT_RETURN, SoundSource.PLAYERS, 1.2f, 0.6f);
            }
        }
    }
}
