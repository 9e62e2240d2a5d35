/*
 * Handles the Cruel Sun charge payload on the server. A player must have Escanor active, power
 * above 0.1, be the chosen wielder, and have both hands empty. A press starts charging unless the
 * ability is on cooldown. A release either detonates the player's existing suns after a short tap
 * or fires a new sun scaled by charge time. The fire-charge item cooldown also serves as the
 * ability cooldown. After each state change, an EscanorSyncPayload is broadcast to all players so
 * clients can show the charging state.
 */
package com.alverex.powercraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ChargeSunPacketHandler {
    public static void handle(ServerboundChargeSunPayload payload, IPayloadContext context) {
        // The work is queued onto the server's main thread, because it reads player data and
        // changes the world.
        context.enqueueWork(() -> {
            Player contextPlayer = context.player();
            if (!(contextPlayer instanceof ServerPlayer player)) return;

            EscanorData data = player.getData(PowerCraftMod.ESCANOR_DATA);
            if (!data.isActive() || data.getPower() <= 0.1f) return;
            if (!data.isChosenWielder()) return;
            // Both hands must be empty for the ability to be used at all, whether pressing or
            // releasing.
            if (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty()) return;

            // Start Charging
            if (payload.charging()) {
                // The press is ignored while Items.FIRE_CHARGE is cooling down, so the charge
                // never starts in that case.
                if (player.getCooldowns().isOnCooldown(Items.FIRE_CHARGE)) {
                    return; // Cruel Sun is on cooldown
                }
                data.setCharging(true);
                data.setChargeTicks(0);

                // Sync back immediately to start charging animation effects for all clients
                PacketDistributor.sendToAllPlayers(new EscanorSyncPayload(
                        player.getUUID(), data.isActive(), data.getPower(),
                        true, 0
                ));
            } else {
                // Release charge
                if (data.isCharging()) {
                    // The charging flag is cleared before branching. A long release that is
                    // blocked by the cooldown therefore still ends the charge, resets it and
                    // syncs. A release arriving when no charge is active does nothing.
                    data.setCharging(false);
                    int ticks = data.getChargeTicks();
                    
                    // A release after fewer than 5 charge ticks counts as a tap, and a tap
                    // detonates instead of firing.
                    if (ticks < 5) {
                        // Short tap: detonate every Cruel Sun owned by this player
                        boolean detonated = false;
                        // Entities are copied into a list first, because discard is called inside
                        // the loop and should not change the collection being walked.
                        List<Entity> snapshot = new ArrayList<>();
                        player.serverLevel().getAllEntities().forEach(snapshot::add);
                        for (Entity e : snapshot) {
                            if (e instanceof CruelSunEntity sun) {
                                // Ownership is checked by reference, so only suns whose owner is
                                // this exact player object are detonated.
                                if (sun.getOwner() == player) {
                                    float power = sun.getPower();
                                    // For example, a sun with power 0.5 gets an explosion radius
                                    // of 4 + 0.5 × 8 = 8 and deals 20 + 0.5 × 30 = 35 direct
                                    // damage.
                                    float explosionRadius = 4.0f + (power * 8.0f);
                                    
                                    // Explode originating at the Sun's location
                                    player.level().explode(sun, sun.getX(), sun.getY(), sun.getZ(), explosionRadius, true, Level.ExplosionInteraction.MOB);

                                    // Direct Damage
                                    float directDamage = 20.0f + (power * 30.0f);
                                    // Targets are every living entity inside the sun's bounding
                                    // box grown by the radius. This is a box, so entities at the
                                    // corners beyond a spherical range are hit too.
                                    List<LivingEntity> targets = player.level().getEntitiesOfClass(LivingEntity.class, sun.getBoundingBox().inflate(explosionRadius));
                                    for (LivingEntity target : targets) {
                                        if (target != player) {
                                            // Every target except the caster takes fire damage and
                                            // is set burning for 200 ticks, on top of the
                                            // explosion damage.
                                            target.hurt(player.damageSources().inFire(), directDamage);
                                            target.setRemainingFireTicks(200);
                                        }
                                    }
                                    
                                    Level level = player.level();
                                    if (level instanceof ServerLevel serverLevel) {
                                        serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
                                            sun.getX(), sun.getY(), sun.getZ(), 2, 0, 0, 0, 0);
                                    }
                                    
                                    // The sun is removed after it explodes, so each sun detonates
                                    // only once.
                                    sun.discard();
                                    detonated = true;
                                }
                            }
                        }
                        // The sound plays once per release at the player's position, however many
                        // suns went off.
                        if (detonated) {
                            player.level().playSound(null, player.getX(), player.getY(), player.getZ(), 
                                SoundEvents.GENERIC_EXPLODE, SoundSource.PLAYERS, 1.2f, 0.7f);
                        }
                    } else if (!player.getCooldowns().isOnCooldown(Items.FIRE_CHARGE)) {
                        // Longer charge: fire a Cruel Sun unless the ability is on cooldown

                        // Max Ticks is 60. Clipped at 60.
                        // Ratio 0.0 -> 1.0 scales the multiplier from 0.35 to 1.8 proportionally
                        float chargeProgress = Math.min(1.0f, ticks / 60.0f);
                        // Charge maps linearly onto a multiplier. 5 ticks gives about 0.47, 30
                        // ticks gives 0.35 + 0.5 × 1.45 = 1.075, and 60 or more ticks gives 1.8.
                        float chargeMultiplier = 0.35f + (chargeProgress * 1.45f);

                        // Multiply by the character's global current power multiplier
                        float actualPower = data.getPower() * chargeMultiplier;

                        // Spawn and shoot Cruel Sun projectile
                        com.alverex.powercraft.CruelSunEntity sun = new com.alverex.powercraft.CruelSunEntity(player.level(), player, actualPower);
                        // The sun spawns just below eye height so it leaves from roughly the face.
                        sun.setPos(player.getX(), player.getEyeY() - 0.15, player.getZ());

                        // Velocity grows with the actual power
                        float speed = 1.3f + (actualPower * 0.7f);
                        // Speed rises with power. For example, actualPower 1.0 gives 1.3 + 0.7 =
                        // 2.0. The 0.5 inaccuracy adds a slight random spread.
                        sun.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0f, speed, 0.5f);

                        // The cooldown and sound below follow the spawn, so a fired sun always
                        // starts the 120-tick cooldown.
                        player.level().addFreshEntity(sun);

                        // Cooldown logic (6 seconds or 120 ticks)
                        player.getCooldowns().addCooldown(Items.FIRE_CHARGE, 120);

                        // Custom sound effects
                        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), 
                            SoundEvents.GHAST_SHOOT, SoundSource.PLAYERS, 1.2f, 0.8f + (1.0f - actualPower) * 0.4f);
                    }

                    // Reset charge ticks
                    data.setChargeTicks(0);

                    // Sync final changes back to client
                    PacketDistributor.sendToAllPlayers(new EscanorSyncPayload(
                            player.getUUID(), data.isActive(), data.getPower(),
                            false, 0
                    ));
                }
            }
        });
    }
}
