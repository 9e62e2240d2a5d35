/*
 * Listens to server player ticks. Every 120 ticks, while master events are on, it scans a sparse
 * grid around the player for a bell and skips bells saved as already abducted. It needs at least
 * two adult villagers within 32 blocks, and on a 1-in-100 roll it marks the bell and spawns a
 * KidnapperRecep on the surface near it. forceTriggerAbduction skips the timer, the roll and the
 * saved-data check. It falls back to the player's position and adds a villager when none is near.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "powercraft")
public class ChadAbductionHandler {

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // The event also fires for client players, so only server players continue.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Run checks every 6 seconds (120 ticks), and only while the automatic world events are on
        if (player.tickCount % 120 != 0 || !ServerEventConfig.isMasterEventsEnabled()) return;

        ServerLevel level = player.serverLevel();
        BlockPos playerPos = player.blockPosition();

        // Search for a village bell within 32 blocks
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        BlockPos foundBell = null;

        // The grid steps 8 blocks on X and Z and 4 on Y, so 9×9×5 = 405 positions are checked. A
        // bell between grid points is missed. The first hit in x, then z, then y order wins.
        for (int x = -32; x <= 32; x += 8) {
            for (int z = -32; z <= 32; z += 8) {
                for (int y = -8; y <= 8; y += 4) {
                    cursor.set(playerPos.getX() + x, playerPos.getY() + y, playerPos.getZ() + z);
                    if (level.getBlockState(cursor).is(Blocks.BELL)) {
                        // Copied because cursor is mutated on every step.
                        foundBell = cursor.immutable();
                        break;
                    }
                }
                // The break above only leaves the y loop, so the z and x loops check the result
                // themselves.
                if (foundBell != null) break;
            }
            if (foundBell != null) break;
        }

        if (foundBell == null) return; // No bell found near player

        // Abductions are recorded per bell position.
        var data = ChadAbductionSavedData.get(level);
        if (data.isVillageAbducted(foundBell)) return; // Already abducted this village

        // Village is eligible! Check player proximity to peasants
        List<Villager> villagers = level.getEntitiesOfClass(Villager.class, player.getBoundingBox().inflate(32.0), v -> !v.isBaby());
        // Counted in a box around the player, not around the bell.
        if (villagers.size() < 2) return; // Need at least 2 villagers nearby

        // Chance of spawning KidnapperRecep (1 in 100 per check, so roughly every 10 mins of active village play if they stand near peasants)
        if (player.getRandom().nextInt(100) != 0) return;

        // ENGAGE ABDUCTION EVENT!
        data.markAbducted(foundBell);

        // nextInt(24) - 12 gives -12 to 11 on each axis. Example: rolls of 0 and 23 give offsets
        // -12 and +11.
        BlockPos spawnPos = foundBell.offset(player.getRandom().nextInt(24) - 12, 0, player.getRandom().nextInt(24) - 12);
        // The bell's Y is replaced by the surface height at that column.
        spawnPos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawnPos);

        KidnapperRecepEntity kidnapper = PowerCraftMod.KIDNAPPER_RECEP.get().create(level);
        if (kidnapper != null) {
            // The 0.5 offsets center the kidnapper in the block, and it gets a random yaw from 0
            // to 360.
            kidnapper.moveTo(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5, player.getRandom().nextFloat() * 360f, 0f);
            kidnapper.setVillageCenter(foundBell);
            level.addFreshEntity(kidnapper);
        }
    }

    /**
     * Returns true only when the kidnapper is created and added. Nothing is saved, so it can be
     * repeated on the same village.
     */
    public static boolean forceTriggerAbduction(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        BlockPos playerPos = player.blockPosition();

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        BlockPos centerPos = null;

        // Scan for a real bell, or default to player pos
        for (int x = -32; x <= 32; x += 8) {
            for (int z = -32; z <= 32; z += 8) {
                for (int y = -8; y <= 8; y += 4) {
                    cursor.set(playerPos.getX() + x, playerPos.getY() + y, playerPos.getZ() + z);
                    if (level.getBlockState(cursor).is(Blocks.BELL)) {
                        centerPos = cursor.immutable();
                        break;
                    }
                }
                if (centerPos != null) break;
            }
            if (centerPos != null) break;
        }

        // Without a bell, the kidnapper's village center is the player's block.
        if (centerPos == null) centerPos = playerPos;

        // If no villagers exist, summon a test peasant first
        List<Villager> villagers = level.getEntitiesOfClass(Villager.class, player.getBoundingBox().inflate(32.0), v -> !v.isBaby() && !v.isPassenger());
        if (villagers.isEmpty()) {
            Villager testVillager = EntityType.VILLAGER.create(level);
            if (testVillager != null) {
                // Placed 3 blocks off on X and Z at the player's Y, with no surface snap.
                testVillager.moveTo(playerPos.getX() + 3, playerPos.getY(), playerPos.getZ() + 3, 0f, 0f);
                level.addFreshEntity(testVillager);
            }
        }

        // One of four diagonal spots 7 blocks from the player, then snapped to the surface; it is
        // not placed relative to the center.
        BlockPos spawnPos = playerPos.offset(player.getRandom().nextBoolean() ? 7 : -7, 0, player.getRandom().nextBoolean() ? 7 : -7);
        spawnPos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawnPos);

        KidnapperRecepEntity kidnapper = PowerCraftMod.KIDNAPPER_RECEP.get().create(level);
        if (kidnapper != null) {
            kidnapper.moveTo(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5, player.getRandom().nextFloat() * 360f, 0f);
            kidnapper.setVillageCenter(centerPos);
            level.addFreshEntity(kidnapper);
            return true;
        }
        return false;
    }
}
