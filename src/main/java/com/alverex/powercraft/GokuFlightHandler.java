/*
 * Overrides flight movement for server players whose GokuData is active, once per player tick
 * after vanilla processing. While flying with forward, strafe or sprint input, velocity is eased
 * toward the look direction at a speed set by form and sprint, and trail particles are sent on
 * tick intervals.
 */
package com.alverex.powercraft;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "powercraft", bus = EventBusSubscriber.Bus.GAME)
public class GokuFlightHandler {
    @SubscribeEvent
    public static void onPlayerFlightTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        GokuData data = player.getData(PowerCraftMod.GOKU_DATA.get());
        if (!data.isActive()) return;

        if (player.getAbilities().flying) {
            // Cleared every flying tick so no fall distance builds up during flight.
            player.fallDistance = 0.0f;

            Vec3 look = player.getLookAngle();
            Vec3 currentMotion = player.getDeltaMovement();
            int form = data.getForm();

            // Backward-only or no input does not count, leaving the vanilla velocity untouched.
            boolean isMoving = player.isSprinting() || player.zza > 0.0F || player.xxa != 0.0F;

            if (isMoving) {
                double targetSpeed;
                // Forms 0 and 1 have their own speeds; any other form value uses the fastest pair.
                if (form == 0) {
                    targetSpeed = player.isSprinting() ? 0.70 : 0.42;
                } else if (form == 1) {
                    targetSpeed = player.isSprinting() ? 1.35 : 0.85;
                } else {
                    targetSpeed = player.isSprinting() ? 1.95 : 1.20;
                }

                Vec3 targetMotion = look.scale(targetSpeed);
                // Each tick closes 30% of the gap, so from rest in form 1 sprinting (1.35) speed
                // is 0.405 after one tick and about 0.89 after three (1 - 0.7^3 = 0.657).
                double smoothFactor = 0.30;
                player.setDeltaMovement(
                    currentMotion.x * (1.0 - smoothFactor) + targetMotion.x * smoothFactor,
                    currentMotion.y * (1.0 - smoothFactor) + targetMotion.y * smoothFactor,
                    currentMotion.z * (1.0 - smoothFactor) + targetMotion.z * smoothFactor
                );
                // Velocity set on the server is only sent to the player's client when this flag is
                // set.
                player.hurtMarked = true;

                if (player.level() instanceof ServerLevel serverLevel) {
                    // Trail point is 1.1 blocks behind along the look vector and 0.4 blocks above
                    // the position.
                    Vec3 trailPos = player.position().subtract(look.scale(1.1)).add(0, 0.4, 0);
                    if (player.isSprinting()) {
                        // Sprinting trail every 2nd tick; forms other than 1 and 2 get only
                        // sparks.
                        if (player.tickCount % 2 == 0) {
                            if (form == 1) {
                                serverLevel.sendParticles(ParticleTypes.FLAME, trailPos.x, trailPos.y, trailPos.z, 8, 0.25, 0.25, 0.25, 0.08);
                                serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, trailPos.x, trailPos.y, trailPos.z, 4, 0.2, 0.2, 0.2, 0.15);
                            } else if (form == 2) {
                                serverLevel.sendParticles(ParticleTypes.END_ROD, trailPos.x, trailPos.y, trailPos.z, 8, 0.25, 0.25, 0.25, 0.06);
                                serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, trailPos.x, trailPos.y, trailPos.z, 4, 0.2, 0.2, 0.2, 0.04);
                            } else {
                                serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, trailPos.x, trailPos.y, trailPos.z, 4, 0.2, 0.2, 0.2, 0.05);
                            }
                        }
                        
                        // Sonic boom / wind streaks
                        if (player.tickCount % 12 == 0) {
                            // Runs every 12th tick while sprinting, in every form.
                            serverLevel.sendParticles(ParticleTypes.FLASH, trailPos.x, trailPos.y, trailPos.z, 1, 0.0, 0.0, 0.0, 0.0);
                            serverLevel.sendParticles(ParticleTypes.SONIC_BOOM, trailPos.x, trailPos.y, trailPos.z, 1, 0.05, 0.05, 0.05, 0.0);
                        }
                    } else {
                        // Non-sprinting trail every 4th tick, and only forms 1 and 2 emit
                        // anything.
                        if (player.tickCount % 4 == 0) {
                            if (form == 1) {
                                serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, trailPos.x, trailPos.y, trailPos.z, 2, 0.1, 0.1, 0.1, 0.02);
                            } else if (form == 2) {
                                serverLevel.sendParticles(ParticleTypes.END_ROD, trailPos.x, trailPos.y, trailPos.z, 2, 0.1, 0.1, 0.1, 0.02);
                            }
                        }
                    }
                }
            }
        }
    }
}
