/*
 * Gives a player with tool morph active a hands-free gathering loop, run once per tick by `tick`.
 * It runs only when the player's venom data is active, tool morph is on and venom mode is off.
 * Every second tick it pulls nearby dropped items toward the player. When no harvest arm owned by
 * the player is found near them, it scans a block box for the closest log and spawns one arm aimed
 * at it. `stopAndRetract` is the separate teardown: it removes the player's mode-0 arms and clears
 * their block-breaking overlay. Arms are matched to a player by owner UUID, so other players' arms
 * are never touched.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class VenomToolMorphHandler {

    /**
     * Scan half-extents: the log search covers 17 x 13 x 17 = 3757 block lookups each time it
     * runs.
     */
    private static final int SCAN_RADIUS_XZ = 8;
    private static final int SCAN_RADIUS_Y = 6;

    public static void tick(ServerPlayer player, VenomData data) {
        if (!data.isActive() || !data.isToolMorph() || data.isVenomMode()) {
            return;
        }

        ServerLevel level = player.serverLevel();

        // Magnetic vacuum pull every 2 ticks for hands-free item collection
        if (player.tickCount % 2 == 0) {
            vacuumNearbyDrops(player, level);
        }

        // Spawning is blocked only by arms found within 12 blocks of the player's box, so an arm
        // that has strayed farther away no longer blocks a new one.
        AABB searchBox = player.getBoundingBox().inflate(12.0);
        List<SymbioteHarvestArmEntity> activeArms = level.getEntitiesOfClass(
                SymbioteHarvestArmEntity.class,
                searchBox,
                arm -> arm.getOwnerUUID().map(u -> u.equals(player.getUUID())).orElse(false)
        );

        if (!activeArms.isEmpty()) {
            return; // An arm of this player is still out — do not double-spawn
        }

        // Find the nearest log around the player and send out a new arm
        BlockPos playerPos = player.blockPosition();
        BlockPos targetPos = findNearestLog(level, playerPos);
        if (targetPos != null) {
            SymbioteHarvestArmEntity arm = new SymbioteHarvestArmEntity(level, player, targetPos);
            level.addFreshEntity(arm);
        }
    }

    public static void stopAndRetract(ServerPlayer player, ServerLevel level) {
        AABB searchBox = player.getBoundingBox().inflate(24.0);
        // Only arms in mode 0 are removed here; arms in any other mode are left in the world.
        List<SymbioteHarvestArmEntity> activeArms = level.getEntitiesOfClass(
                SymbioteHarvestArmEntity.class,
                searchBox,
                arm -> arm.getOwnerUUID().map(u -> u.equals(player.getUUID())).orElse(false) && arm.getMode() == 0
        );

        for (SymbioteHarvestArmEntity arm : activeArms) {
            // Progress -1 clears the crack overlay registered under the arm's id; discarding the
            // arm alone would leave the overlay showing on the block.
            level.destroyBlockProgress(arm.getId(), arm.getTargetPos(), -1);
            arm.discard();
        }
    }

    private static void vacuumNearbyDrops(ServerPlayer player, ServerLevel level) {
        AABB vacuumBox = player.getBoundingBox().inflate(10.0);
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, vacuumBox, e -> e.isAlive());
        Vec3 target = player.position().add(0.0, 0.4, 0.0);

        for (ItemEntity drop : drops) {
            // Clearing the pickup delay lets the player collect an item as soon as it arrives.
            drop.setNoPickUpDelay();
            Vec3 diff = target.subtract(drop.position());
            double dist = diff.length();
            // Items within 0.1 blocks get no pull, which also keeps a near-zero vector from being
            // normalized.
            if (dist > 0.1) {
                // The speed rises as the item nears and is capped: 10 blocks gives 0.35 + 0.04 =
                // 0.39, 1 block gives 0.75, and 0.5 blocks gives 1.15, capped to 0.85.
                Vec3 pull = diff.normalize().scale(Math.min(0.85, 0.35 + (1.0 / dist) * 0.4));
                // Keeping 40% of the old velocity damps earlier motion so items curve toward the
                // player rather than overshooting.
                drop.setDeltaMovement(drop.getDeltaMovement().scale(0.4).add(pull.x, pull.y, pull.z));
                // Marks the velocity change so the server sends it to clients.
                drop.hurtMarked = true;
            }
        }
    }

    private static BlockPos findNearestLog(ServerLevel level, BlockPos origin) {
        BlockPos nearest = null;
        double nearestDistSq = Double.MAX_VALUE;

        for (int dx = -SCAN_RADIUS_XZ; dx <= SCAN_RADIUS_XZ; dx++) {
            for (int dy = -SCAN_RADIUS_Y; dy <= SCAN_RADIUS_Y; dy++) {
                for (int dz = -SCAN_RADIUS_XZ; dz <= SCAN_RADIUS_XZ; dz++) {
                    BlockPos p = origin.offset(dx, dy, dz);
                    if (level.getBlockState(p).is(BlockTags.LOGS)) {
                        double d = origin.distSqr(p);
                        // The strict comparison keeps the first log found among equally distant
                        // ones, in loop order dx, then dy, then dz.
                        if (d < nearestDistSq) {
                            nearestDistSq = d;
                            nearest = p;
                        }
                    }
                }
            }
        }
        // Returns null when there is no log in range, and the caller then spawns nothing.
        return nearest;
    }
}
