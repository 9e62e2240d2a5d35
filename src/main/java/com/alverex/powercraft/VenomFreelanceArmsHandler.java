package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Freelance Logistics Arms:
 * 1. SQUIRM_ASSIST: Automatically pulls nearby loots (items) towards the host.
 * 2. AUTO_TORCH: Detects dark spots and places torches autonomously.
 */
public class VenomFreelanceArmsHandler {

    /**
     * Runs once per server tick for the host; the loot pull runs every 10 ticks and the torch
     * check every 20 ticks once the torch cooldown has reached zero.
     */
    public static void tick(ServerPlayer player, ServerLevel level, VenomData data) {
        if (player == null || !player.isAlive()) return;

        // 1. SQUIRM_ASSIST: Item Magnetic Loot Vacuum
        // Check radius of 7 blocks for item entities every 10 ticks (~0.5s)
        if (player.tickCount % 10 == 0) {
            vacuumNearbyLoot(player, level);
        }

        // 2. AUTO_TORCH: Cave Torch Placement
        if (data.getTorchCooldown() > 0) {
            // While the cooldown is counting down, no torch check runs at all, even on a tick that
            // is a multiple of 20.
            data.setTorchCooldown(data.getTorchCooldown() - 1);
        } else if (player.tickCount % 20 == 0) {
            checkCaveTorchPlacement(player, level, data);
        }
    }

    private static void vacuumNearbyLoot(ServerPlayer player, ServerLevel level) {
        AABB scanBox = player.getBoundingBox().inflate(7.0D);
        List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, scanBox);
        
        for (ItemEntity item : items) {
            // Items still under a pickup delay, such as ones just thrown by a player, are left
            // alone so they are not pulled straight back in.
            if (item.isAlive() && !item.hasPickUpDelay()) {
                Vec3 toPlayer = player.position().add(0, 0.5, 0).subtract(item.position());
                double dist = toPlayer.length();
                
                // Items within 0.5 blocks of the target point are not pushed, since normalizing a
                // near-zero vector would give a jittery or undefined direction.
                if (dist > 0.5D) {
                    Vec3 pullMotion = toPlayer.normalize().scale(0.42D); // pull force multiplier
                    item.setDeltaMovement(pullMotion);
                    // Flags the item so its new velocity is sent to clients; without it the pull
                    // would only show up after the next position sync.
                    item.hurtMarked = true;
                    
                    if (level.random.nextFloat() < 0.15f) {
                        level.sendParticles(ParticleTypes.SQUID_INK,
                                item.getX(), item.getY() + 0.2, item.getZ(),
                                1, 0.05, 0.05, 0.05, 0.01);
                    }
                }
            }
        }
    }

    private static void checkCaveTorchPlacement(ServerPlayer player, ServerLevel level, VenomData data) {
        BlockPos playerPos = player.blockPosition();
        // Check light level: is it dark (level <= 3)?
        if (level.getMaxLocalRawBrightness(playerPos) > 3) {
            return;
        }

        // If we can see the sky, we are likely outside, no need for automatic torches
        if (level.canSeeSky(playerPos)) {
            return;
        }

        // Find a torch in the player's inventory
        ItemStack torchStack = ItemStack.EMPTY;
        // Takes the first torch stack in inventory slot order and shrinks that stack directly.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty() && stack.is(Items.TORCH)) {
                torchStack = stack;
                break;
            }
        }

        if (torchStack.isEmpty()) {
            return; // No torches available
        }

        // Place the torch next to the player, or else at the player's feet, on top of a solid block
        BlockPos placePos = null;
        // Tries the four horizontal neighbours first so the torch does not sit in the player's own
        // block; the feet position is used only when none of them fits.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos check = playerPos.relative(dir);
            if (level.getBlockState(check).isAir() && level.getBlockState(check.below()).isSolidRender(level, check.below())) {
                placePos = check;
                break;
            }
        }

        if (placePos == null && level.getBlockState(playerPos).isAir() && level.getBlockState(playerPos.below()).isSolidRender(level, playerPos.below())) {
            placePos = playerPos;
        }

        if (placePos != null) {
            level.setBlockAndUpdate(placePos, Blocks.TORCH.defaultBlockState());
            if (!player.isCreative()) {
                torchStack.shrink(1);
            }

            level.playSound(null, placePos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
            level.sendParticles(ParticleTypes.FLAME,
                    placePos.getX() + 0.5, placePos.getY() + 0.6, placePos.getZ() + 0.5,
                    5, 0.1, 0.1, 0.1, 0.02);

            // Set cooldown: 220 ticks (11 seconds) to avoid placing them too fast
            data.setTorchCooldown(220);
            SymbioteVialItem.syncVenom(player, data);
        }
    }
}
