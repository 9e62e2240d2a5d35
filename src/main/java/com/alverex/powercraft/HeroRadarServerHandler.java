/*
 * Answers radar requests on the server. handleRequest picks Turkish direction text when the client
 * language starts with "tr", and only the "goku" id does any work; other ids get no reply.
 * locateOrSpawnGoku picks the nearest live wandering Goku within 2500 blocks and discards the
 * others in range. If none is found, it spawns one 60 to 85 blocks away. It then sends a
 * HeroRadarResponsePayload with that Goku's position, distance and an eight-way direction from
 * getCardinalDirection.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;

public class HeroRadarServerHandler {
    public static void handleRequest(ServerPlayer player, HeroRadarRequestPayload payload) {
        if (player == null || !(player.level() instanceof ServerLevel level)) return;

        boolean isTr = player.clientInformation().language().toLowerCase().startsWith("tr");
        // A null id falls back to "goku"; an empty or unknown id passes this line but matches no
        // branch below.
        String heroId = payload.heroId() != null ? payload.heroId().toLowerCase() : "goku";

        if ("goku".equals(heroId)) {
            locateOrSpawnGoku(player, level, isTr);
        }
    }

    private static void locateOrSpawnGoku(ServerPlayer player, ServerLevel level, boolean isTr) {
        // Search for roaming Gokus within a 2500 block radius
        AABB searchBox = player.getBoundingBox().inflate(2500.0);
        List<WanderingGokuEntity> nearby = level.getEntitiesOfClass(WanderingGokuEntity.class, searchBox);

        WanderingGokuEntity targetGoku = null;
        // Starting at Double.MAX_VALUE makes the first live Goku the initial best match.
        double minDistance = Double.MAX_VALUE;

        for (WanderingGokuEntity g : nearby) {
            if (!g.isAlive()) continue;
            double d = player.distanceTo(g);
            if (d < minDistance) {
                minDistance = d;
                targetGoku = g;
            }
        }

        // If we found multiple Gokus, remove all but the closest one
        if (targetGoku != null) {
            // discard removes the extra Gokus outright, so one radar request leaves at most one
            // live wandering Goku in the searched box.
            for (WanderingGokuEntity g : nearby) {
                if (g != targetGoku && g.isAlive()) {
                    g.discard();
                }
            }
        }

        // If not found or dead, let's spawn a fresh one 60-85 blocks away
        if (targetGoku == null || !targetGoku.isAlive()) {
            // The angle is uniform over a full turn and the distance lies in [60, 85); for
            // example, angle 0 and distance 70 gives a target 70 blocks along +X.
            double angle = player.getRandom().nextDouble() * Math.PI * 2;
            double dist = 60.0 + player.getRandom().nextDouble() * 25.0;
            
            // The int cast truncates toward zero, so a negative coordinate such as -3.7 becomes
            // -3, not -4.
            int tx = (int) (player.getX() + Math.cos(angle) * dist);
            int tz = (int) (player.getZ() + Math.sin(angle) * dist);
            
            // Get ground level height
            int ty = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, tx, tz);
            // MOTION_BLOCKING_NO_LEAVES ignores leaves, so the height can fall beneath a tree
            // canopy.
            BlockPos spawnPos = new BlockPos(tx, ty, tz);

            // If create returns null, nothing spawns and the request ends with a found=false
            // reply.
            WanderingGokuEntity newGoku = PowerCraftMod.WANDERING_GOKU.get().create(level);
            if (newGoku != null) {
                // Adding 0.5 centres the Goku in the block column; ty is the heightmap height at
                // that column.
                newGoku.moveTo(tx + 0.5, ty, tz + 0.5, level.random.nextFloat() * 360f, 0f);
                newGoku.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnPos), MobSpawnType.EVENT, null);
                level.addFreshEntity(newGoku);
                
                // epic magical spawn animation
                level.sendParticles(ParticleTypes.PORTAL, tx + 0.5, ty + 1.0, tz + 0.5, 25, 0.4, 0.8, 0.4, 0.1);
                level.playSound(null, spawnPos, SoundEvents.ENDERMAN_TELEPORT, SoundSource.NEUTRAL, 1.0f, 1.0f);
                
                targetGoku = newGoku;
                minDistance = player.distanceTo(newGoku);
            }
        }

        if (targetGoku != null) {
            int tx = targetGoku.getBlockX();
            int ty = targetGoku.getBlockY();
            int tz = targetGoku.getBlockZ();
            // The distance is truncated to whole blocks.
            int dist = (int) player.distanceTo(targetGoku);
            
            // Calculate simple cardinal direction
            double dx = tx - player.getX();
            double dz = tz - player.getZ();
            // dx and dz run from the player's exact position to the target's block coordinates.
            String dirStr = getCardinalDirection(dx, dz, isTr);

            // The hero name is always the fixed string "Son Goku", not translated.
            PacketDistributor.sendToPlayer(player, new HeroRadarResponsePayload(
                    true, tx, ty, tz, dist, dirStr, "Son Goku"), new CustomPacketPayload[0]);
        } else {
            PacketDistributor.sendToPlayer(player, new HeroRadarResponsePayload(
                    false, 0, 0, 0, 0, "", "Son Goku"), new CustomPacketPayload[0]);
        }
    }

    private static String getCardinalDirection(double dx, double dz, boolean isTr) {
        // atan2(dz, dx) measures from +X (east) toward +Z (south). For example, dx=0, dz=10 gives
        // 90 (South), and dx=-5, dz=-5 gives -135, which normalizes to 225 (Northwest).
        double angle = Math.toDegrees(Math.atan2(dz, dx));
        // Normalize angle to 0..360
        if (angle < 0) angle += 360.0;

        // Minecraft mapping: 
        // 337.5 to 22.5 is East (E)
        // 22.5 to 67.5 is Southeast (SE) or Güneydoğu
        // 67.5 to 112.5 is South (S) or Güney
        // 112.5 to 157.5 is Southwest (SW) or Güneybatı
        // 157.5 to 202.5 is West (W) or Batı
        // 202.5 to 247.5 is Northwest (NW) or Kuzeybatı
        // 247.5 to 292.5 is North (N) or Kuzey
        // 292.5 to 337.5 is Northeast (NE) or Kuzeydoğu

        if (angle >= 337.5 || angle < 22.5) {
            // This sector wraps across 0, so it needs an "or" test instead of a single range.
            return isTr ? "Doğu (E)" : "East (E)";
        } else if (angle >= 22.5 && angle < 67.5) {
            return isTr ? "Güneydoğu (SE)" : "Southeast (SE)";
        } else if (angle >= 67.5 && angle < 112.5) {
            return isTr ? "Güney (S)" : "South (S)";
        } else if (angle >= 112.5 && angle < 157.5) {
            return isTr ? "Güneybatı (SW)" : "Southwest (SW)";
        } else if (angle >= 157.5 && angle < 202.5) {
            return isTr ? "Batı (W)" : "West (W)";
        } else if (angle >= 202.5 && angle < 247.5) {
            return isTr ? "Kuzeybatı (NW)" : "Northwest (NW)";
        } else if (angle >= 247.5 && angle < 292.5) {
            return isTr ? "Kuzey (N)" : "North (N)";
        } else {
            return isTr ? "Kuzeydoğu (NE)" : "Northeast (NE)";
        }
    }
}
