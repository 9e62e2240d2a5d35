/*
 * Automatic survival interventions for a symbiote host. tick first burns down one shared override
 * cooldown and does nothing else while it is above zero. Once the cooldown reaches zero, tick
 * tries the checks in a fixed priority order (creeper, drowning, fire or lava, low health, fatal
 * fall) and stops at the first one that fires. A firing check applies its effect, sets its own
 * cooldown and syncs the data through SymbioteVialItem.syncVenom, so at most one override happens
 * per cooldown window.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class VenomOverrideHandler {

    public static void tick(ServerPlayer player, ServerLevel level, VenomData data) {
        if (player == null || !player.isAlive()) return;

        // Cooldown checks
        if (data.getOverrideCooldown() > 0) {
            data.setOverrideCooldown(data.getOverrideCooldown() - 1);
            // Returning here keeps the decrement and the checks out of the same call: a cooldown
            // of 90 blocks the next 90 calls, and the checks resume on the 91st.
            return;
        }

        String hostName = player.getName().getString();

        // 1. Creeper Danger: Spawns a SymbioteHarvestArmEntity whip arm that targets the Creeper
        if (checkCreeperDanger(player, level, data, hostName)) return;

        // 2. Drowning Prevention (burst up)
        if (checkDrowning(player, level, data, hostName)) return;

        // 3. Fire / Lava Panic (leap away + fire res)
        if (checkFirePanic(player, level, data, hostName)) return;

        // 4. Low HP Adrenaline
        if (checkLowHealth(player, level, data, hostName)) return;

        // 5. Smart Wall Catching Fatal Falls
        if (checkWallCatchSafeFall(player, level, data, hostName)) return;
    }

    // ── Creeper Danger Override ──
    // Spawns a SymbioteHarvestArmEntity on the side facing the Creeper
    private static boolean checkCreeperDanger(ServerPlayer player, ServerLevel level, VenomData data, String hostName) {
        // Candidates come from a box grown 5.5 blocks on each side of the player. A creeper in it
        // triggers when its squared distance is at most 15 (about 3.87 blocks) or when it has
        // begun swelling, so a fusing creeper anywhere in the box counts.
        AABB scanBox = player.getBoundingBox().inflate(5.5);
        List<Creeper> creepers = level.getEntitiesOfClass(Creeper.class, scanBox);
        for (Creeper creeper : creepers) {
            if (!creeper.isAlive()) continue;
            double distSq = player.distanceToSqr(creeper);
            if (distSq <= 15.0 || creeper.getSwelling(0.0f) > 0.05f) {
                double dx = creeper.getX() - player.getX();
                double dz = creeper.getZ() - player.getZ();
                // This is the horizontal bearing to the creeper measured against the body yaw. The
                // sign of its sine picks the arm side: -1 when the sine is zero or positive, 1
                // otherwise.
                double angle = Math.atan2(dx, dz) - Math.toRadians(player.yBodyRot);
                int side = (Math.sin(angle) >= 0.0) ? -1 : 1;
                // Only the first qualifying creeper in list order gets an arm, because the method
                // returns right after spawning it.
                SymbioteHarvestArmEntity whipArm = new SymbioteHarvestArmEntity(level, player, creeper, side);
                level.addFreshEntity(whipArm);
                VenomTickHandler.sendInnerVoice(player, "message.powercraft.venom.creeper_save", hostName);
                data.setOverrideCooldown(90);
                SymbioteVialItem.syncVenom(player, data);
                return true;
            }
        }
        return false;
    }

    // ── Drowning Prevention Override ──
    private static boolean checkDrowning(ServerPlayer player, ServerLevel level, VenomData data, String hostName) {
        // Air at 35 or below triggers the burst. Vertical speed is replaced with 0.85 upward while
        // horizontal speed is kept, and air is refilled to 240.
        if (player.isInWaterOrBubble() && player.getAirSupply() <= 35) {
            Vec3 currentMotion = player.getDeltaMovement();
            player.setDeltaMovement(currentMotion.x, 0.85D, currentMotion.z);
            // Setting hurtMarked makes the server send the new velocity to the client; without it,
            // the client would not see the server-side change to a player's motion.
            player.hurtMarked = true;
            player.setAirSupply(240);
            player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 120, 0, false, false, true));
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.DOLPHIN_SWIM, SoundSource.PLAYERS, 1.5f, 0.8f);
            level.sendParticles(ParticleTypes.BUBBLE_POP,
                    player.getX(), player.getY() + 0.5, player.getZ(), 30, 0.4, 0.6, 0.4, 0.15);
            VenomTickHandler.sendInnerVoice(player, "message.powercraft.venom.drowning_save", hostName);
            data.setOverrideCooldown(140);
            SymbioteVialItem.syncVenom(player, data);
            return true;
        }
        return false;
    }

    // ── Fire / Lava Panic Override ──
    // Leaps the host backwards, away from the look direction
    private static boolean checkFirePanic(ServerPlayer player, ServerLevel level, VenomData data, String hostName) {
        // Energy must exceed 12 for this to fire; the method only checks energy and does not spend
        // it.
        if ((player.isOnFire() || player.isInLava()) && data.getEnergy() > 12.0f) {
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 90, 0, false, false, false));
            Vec3 look = player.getLookAngle();
            // The look vector's vertical part is dropped and replaced with 0.42 before
            // normalising, so the leap length is always 1.1. Example: looking along +z gives (0,
            // 0.42, -1), which normalises to about (0, 0.387, -0.922) and scales to (0, 0.426,
            // -1.014). Looking straight down leaves almost only the 0.42, so the leap becomes
            // about 1.1 straight up.
            Vec3 leap = new Vec3(-look.x, 0.42D, -look.z).normalize().scale(1.1D);
            player.setDeltaMovement(leap);
            player.hurtMarked = true;
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 1.2f, 1.2f);
            level.sendParticles(ParticleTypes.SMOKE,
                    player.getX(), player.getY() + 1.0, player.getZ(), 20, 0.3, 0.5, 0.3, 0.05);
            VenomTickHandler.sendInnerVoice(player, "message.powercraft.venom.fire_panic", hostName);
            data.setOverrideCooldown(120);
            SymbioteVialItem.syncVenom(player, data);
            return true;
        }
        return false;
    }

    // ── Low HP Adrenaline Override ──
    private static boolean checkLowHealth(ServerPlayer player, ServerLevel level, VenomData data, String hostName) {
        // This fires for health in (0, 5], that is, 2.5 hearts or fewer while still alive. All
        // three effects use amplifier 1, which is level II.
        if (player.getHealth() <= 5.0f && player.getHealth() > 0.0f) {
            player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 160, 1, false, false, true));
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 1, false, false, true));
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 120, 1, false, false, true));
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.WARDEN_HEARTBEAT, SoundSource.PLAYERS, 1.8f, 1.3f);
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    player.getX(), player.getY() + 1.0, player.getZ(), 35, 0.5, 0.7, 0.5, 0.06);
            VenomTickHandler.sendInnerVoice(player, "message.powercraft.venom.low_health", hostName);
            // At 400 calls this is the longest of the five cooldowns, so the boosts are not
            // stacked again while health stays low.
            data.setOverrideCooldown(400);
            SymbioteVialItem.syncVenom(player, data);
            return true;
        }
        return false;
    }

    // ── Smart Wall Catching Fatal Falls Override ──
    private static boolean checkWallCatchSafeFall(ServerPlayer player, ServerLevel level, VenomData data, String hostName) {
        // Not used in Venom Mode
        if (data.isVenomMode()) return false;

        Vec3 motion = player.getDeltaMovement();
        // Fall damage is estimated as fall distance minus 3 and compared with health plus
        // absorption. Example: with 20 health, no absorption and a fall distance of 23, the
        // estimate is 20, which counts as fatal; at a fall distance of 22 it does not.
        float estimatedFallDamage = Math.max(0.0f, player.fallDistance - 3.0f);
        float currentHealth = player.getHealth() + player.getAbsorptionAmount();

        // Fall damage would be fatal
        boolean isFatalFall = estimatedFallDamage >= currentHealth;

        // The fall must also be faster than 0.65 per tick downward, airborne and out of water, so
        // slow descents and landings are ignored.
        if (isFatalFall && motion.y < -0.65D && !player.onGround() && !player.isInWater()) {
            BlockPos playerPos = player.blockPosition();
            BlockPos bestWall = null;
            double nearestDistSq = Double.MAX_VALUE;

            // Scan a 3-block lateral radius for the nearest solid block
            for (int dx = -3; dx <= 3; dx++) {
                for (int dy = -1; dy <= 2; dy++) {
                    for (int dz = -3; dz <= 3; dz++) {
                        if (dx == 0 && dz == 0) continue;
                        BlockPos check = playerPos.offset(dx, dy, dz);
                        BlockState bs = level.getBlockState(check);
                        if (bs.isSolidRender(level, check) && !bs.isAir()) {
                            double wallDistSq = player.distanceToSqr(check.getX() + 0.5, check.getY() + 0.5, check.getZ() + 0.5);
                            if (wallDistSq < nearestDistSq) {
                                nearestDistSq = wallDistSq;
                                bestWall = check;
                            }
                        }
                    }
                }
            }

            // With no solid block in range the method returns false, so no cooldown is set and the
            // check tries again on the next call.
            if (bestWall != null) {
                Vec3 wallVec = new Vec3(bestWall.getX() + 0.5, bestWall.getY() + 0.5, bestWall.getZ() + 0.5);
                Vec3 toWall = wallVec.subtract(player.position());

                // Zero fall distance, pull toward wall, spawn double-sided harvest arms
                player.fallDistance = 0.0f;
                // The horizontal pull is 15% of the offset to the wall centre, and vertical speed
                // is scaled to 20% but kept no faster than 0.18 downward. Example: falling at -1.5
                // gives -0.3, clamped to -0.18; falling at -0.7 gives -0.14.
                player.setDeltaMovement(toWall.x * 0.15D, Math.max(-0.18D, motion.y * 0.2D), toWall.z * 0.15D);
                player.hurtMarked = true;
                player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 35, 0, false, false, true));

                // Slime thud sound
                level.playSound(null, wallVec.x, wallVec.y, wallVec.z,
                        SoundEvents.SLIME_BLOCK_PLACE, SoundSource.PLAYERS, 1.6f, 0.9f);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.SLIME_SQUISH, SoundSource.PLAYERS, 1.2f, 1.2f);

                level.sendParticles(ParticleTypes.SQUID_INK,
                        wallVec.x, wallVec.y, wallVec.z, 15, 0.3, 0.3, 0.3, 0.05);

                // Spawn double-arm clamps toward the wall
                SymbioteHarvestArmEntity armLeft = new SymbioteHarvestArmEntity(level, player, bestWall, -1, 4);
                SymbioteHarvestArmEntity armRight = new SymbioteHarvestArmEntity(level, player, bestWall, 1, 4);
                level.addFreshEntity(armLeft);
                level.addFreshEntity(armRight);

                // The short 50-call cooldown lets this check run again soon if the host is still
                // in a fatal fall afterwards.
                data.setOverrideCooldown(50);
                SymbioteVialItem.syncVenom(player, data);
                return true;
            }
        }
        return false;
    }
}
