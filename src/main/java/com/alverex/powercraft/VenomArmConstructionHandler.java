/*
 * Turns a player's pitch and inventory into a queued build job, then releases it one block at a
 * time. triggerConstruction picks a material, chooses a shape, stores its positions as a job keyed
 * by the player's UUID and starts a cooldown. Each tick call either counts down the job's delay or
 * takes the next open position off the queue and spawns an arm entity for it. The job ends when
 * the queue runs dry or, outside creative mode, when the material is gone from the inventory.
 */
package com.alverex.powercraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

/**
 * Builds bridges, stairs and walls by spawning symbiote arms that place blocks one at a time.
 */
public class VenomArmConstructionHandler {

    /**
     * Per-player build state. The queue is consumed from the front, materialStack is a one-item
     * copy naming the block type, and delayTicks limits how often an arm spawns.
     */
    private static class ConstructionJob {
        final List<BlockPos> queue;
        final ItemStack materialStack;
        int delayTicks = 0;
        /**
         * Negated before first use, so the first arm gets -1, the next gets 1, and so on.
         */
        int currentSide = 1;

        ConstructionJob(List<BlockPos> queue, ItemStack materialStack) {
            this.queue = queue;
            this.materialStack = materialStack;
        }
    }

    /**
     * Holds at most one job per player, and a new trigger replaces any job still stored for that
     * UUID. Entries are removed only when the queue empties or the material runs out; a dead
     * player's job is left in place.
     */
    private static final Map<UUID, ConstructionJob> ACTIVE_JOBS = new HashMap<>();

    public static void tick(ServerPlayer player, ServerLevel world) {
        if (player == null || !player.isAlive()) return;
        ConstructionJob job = ACTIVE_JOBS.get(player.getUUID());
        if (job == null) return;

        // After each spawn the delay is 3, so three calls only count down and the fourth spawns
        // the next arm, giving one arm per four calls.
        if (job.delayTicks > 0) {
            job.delayTicks--;
            return;
        }

        BlockPos nextTarget = null;
        // Positions that are neither air nor replaceable are dropped for good, so a 9-position
        // wall with 4 blocked positions spawns at most 5 arms. Each position is checked when it is
        // dequeued.
        while (!job.queue.isEmpty()) {
            BlockPos candidate = job.queue.remove(0);
            if (world.getBlockState(candidate).isAir() || world.getBlockState(candidate).canBeReplaced()) {
                nextTarget = candidate;
                break;
            }
        }

        if (nextTarget == null) {
            ACTIVE_JOBS.remove(player.getUUID());
            return;
        }

        // Only the item type is checked here, not the count, and nothing is consumed; creative
        // players skip the check entirely.
        if (!player.isCreative() && !hasMaterial(player, job.materialStack)) {
            ACTIVE_JOBS.remove(player.getUUID());
            VenomTickHandler.sendInnerVoice(player, "message.powercraft.venom.build_nomaterial", player.getName().getString());
            world.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.VILLAGER_NO, SoundSource.PLAYERS, 1.0F, 1.0F);
            return;
        }

        // Alternate arms between the left and right side
        job.currentSide = -job.currentSide;
        SymbioteHarvestArmEntity placeArm = new SymbioteHarvestArmEntity(world, player, nextTarget, job.materialStack, job.currentSide);
        world.addFreshEntity(placeArm);

        job.delayTicks = 3;
    }

    public static void triggerConstruction(ServerPlayer player, ServerLevel world, VenomData data) {
        if (player == null || !player.isAlive()) return;
        // Any remaining cooldown makes the trigger return silently, without the failure message
        // below.
        if (data.getConstructionCooldown() > 0) return;

        String hostName = player.getName().getString();
        // Scans slots in index order and takes the first BlockItem whose default state is solid.
        ItemStack materialStack = findBuildingMaterial(player);

        if (materialStack.isEmpty()) {
            VenomTickHandler.sendInnerVoice(player, "message.powercraft.venom.build_nomaterial", hostName);
            world.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.VILLAGER_NO, SoundSource.PLAYERS, 1.0F, 1.0F);
            return;
        }

        Direction facing = player.getDirection();
        float pitch = player.getXRot();
        List<BlockPos> targets = new ArrayList<>();

        // Looking down builds a bridge, looking up builds stairs, otherwise a wall
        if (pitch > 30.0F) {
            // Pitch is positive when looking down, so exactly 30 or -30 degrees falls through to
            // the wall.
            targets = computeBridge(player, facing);
        } else if (pitch < -30.0F) {
            targets = computeStairs(player, facing);
        } else {
            targets = computeWall(player, facing);
        }

        if (!targets.isEmpty()) {
            // Each shape returns a fixed non-empty list of 5, 4 or 9 positions, so this branch
            // always runs. copyWithCount(1) gives the job its own one-item stack instead of the
            // inventory's stack.
            ACTIVE_JOBS.put(player.getUUID(), new ConstructionJob(targets, materialStack.copyWithCount(1)));
            data.setConstructionCooldown(50);
            SymbioteVialItem.syncVenom(player, data);
        }
    }

    private static List<BlockPos> computeBridge(ServerPlayer player, Direction dir) {
        List<BlockPos> list = new ArrayList<>();
        // Starts from the block under the player's feet; a player at y 64 and z 0 facing north
        // gets a row at y 63, z -1 to -5.
        BlockPos origin = player.blockPosition().below();
        for (int i = 1; i <= 5; i++) {
            list.add(origin.relative(dir, i));
        }
        return list;
    }

    private static List<BlockPos> computeStairs(ServerPlayer player, Direction dir) {
        List<BlockPos> list = new ArrayList<>();
        BlockPos origin = player.blockPosition();
        for (int i = 1; i <= 4; i++) {
            // Step i sits i blocks ahead and i-1 blocks up, giving offsets (1,0), (2,1), (3,2) and
            // (4,3) from foot level.
            list.add(origin.relative(dir, i).above(i - 1));
        }
        return list;
    }

    private static List<BlockPos> computeWall(ServerPlayer player, Direction dir) {
        List<BlockPos> list = new ArrayList<>();
        // The centre is two blocks ahead at foot level, and perp is clockwise of facing, so dx
        // from -1 to 1 spans three blocks across the player's view.
        BlockPos center = player.blockPosition().relative(dir, 2);
        Direction perp = dir.getClockWise();
        // With height as the outer loop, the queue holds the bottom row first: three rows of
        // three.
        for (int dy = 0; dy <= 2; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                list.add(center.relative(perp, dx).above(dy));
            }
        }
        return list;
    }

    private static boolean hasMaterial(ServerPlayer player, ItemStack target) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack s = player.getInventory().getItem(i);
            // Matches on item identity alone, so a stack of the same item of any size in any slot
            // counts.
            if (!s.isEmpty() && s.getItem() == target.getItem()) {
                return true;
            }
        }
        return false;
    }

    private static ItemStack findBuildingMaterial(ServerPlayer player) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty() && stack.getItem() instanceof BlockItem bi && bi.getBlock().defaultBlockState().isSolid()) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }
}
