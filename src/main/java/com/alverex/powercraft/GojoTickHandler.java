/*
 * Runs the Gojo power on the server. A damage listener cancels hits on a player whose power and
 * Infinity are both on, unless the source matches one of the exemptions. The static tick carries
 * no event annotation, so it must be called per player from elsewhere. It counts down four
 * cooldowns and sends the state to all clients. With Infinity on, it pushes away projectiles and
 * slows living entities within 3.5 blocks. Both paths read the same GojoData attached to the
 * player.
 */
package com.alverex.powercraft;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;

/**
 * Handles Gojo-specific server logic:
 * - tick: counts down cooldowns, syncs data to clients and runs the Infinity barrier,
 *   which deflects moving projectiles and slows nearby living entities
 * - IncomingDamage: cancels incoming damage while Infinity is active, except from certain Sukuna and Ismail's Blade sources
 */
@EventBusSubscriber(modid = "powercraft")
public class GojoTickHandler {

    /**
     * Pairs a domain owner with the game time it expires and the block states saved for its
     * positions; the constructor keeps the given map itself rather than a copy.
     */
    public static class ActiveDomainRecord {
        public final UUID ownerUuid;
        public final long expirationGameTime;
        public final Map<BlockPos, BlockState> savedBlockStates;

        public ActiveDomainRecord(UUID ownerUuid, long expirationGameTime, Map<BlockPos, BlockState> savedBlockStates) {
            this.ownerUuid = ownerUuid;
            this.expirationGameTime = expirationGameTime;
            this.savedBlockStates = savedBlockStates;
        }
    }

    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
        // Only server players are handled; hits on any other entity pass through unchanged.
        if (event.getEntity() instanceof ServerPlayer player) {
            GojoData data = player.getData(PowerCraftMod.GOJO_DATA);
            if (data.isActive() && data.isInfinityActive()) {
                DamageSource source = event.getSource();
                
                // Sukuna's techniques and certain empowered attackers bypass Infinity
                if (source.getDirectEntity() instanceof WorldSlashEntity || source.getEntity() instanceof WorldSlashEntity) return;
                if (source.getDirectEntity() instanceof MalevolentShrineEntity || source.getEntity() instanceof MalevolentShrineEntity) return;
                
                // A Fuga arrow needs only its shooter's Mahoraga flag, without the isActive check
                // that the attacker test below applies.
                if (source.getDirectEntity() instanceof FugaArrowEntity fuga) {
                    if (fuga.getOwner() instanceof Player shooter) {
                        SukunaData sukuna = shooter.getData(PowerCraftMod.SUKUNA_DATA.get());
                        if (sukuna != null && sukuna.isMahoragaActive()) return;
                    }
                }

                if (source.getEntity() instanceof Player attacker) {
                    SukunaData sukuna = attacker.getData(PowerCraftMod.SUKUNA_DATA.get());
                    if (sukuna != null && sukuna.isActive() && (sukuna.isMahoragaActive() || sukuna.isDomainActive())) {
                        return;
                    }
                    IsmailsBladeData ismail = attacker.getData(PowerCraftMod.ISMAILS_BLADE_DATA.get());
                    if (ismail != null && ismail.isActive() && (ismail.isTruthSightActive() || ismail.isAwakenedForm())) {
                        return;
                    }
                }
                // Each exemption returns before the cancel, so their order does not change the
                // outcome; the damage simply goes ahead.
                if (source.getEntity() instanceof SukunaBossEntity boss && boss.isPhase2()) {
                    return;
                }
                // Void and kill damage always apply
                if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return;

                // Reached only when no exemption matched; canceling drops the hit entirely.
                event.setCanceled(true);
            }
        }
    }

    public static void tick(ServerPlayer player) {
        // Dead or null players are skipped, and so is a player whose power is off; in that case no
        // sync packet is sent either.
        if (player == null || !player.isAlive()) return;

        GojoData data = player.getData(PowerCraftMod.GOJO_DATA);
        if (data != null && data.isActive()) {
            tickGojoActive(player, data);
        }
    }

    private static void tickGojoActive(ServerPlayer player, GojoData data) {
        // Set when any cooldown moved this tick, to force a sync below.
        boolean cooldownChanged = false;
        // 1. Update Cooldowns
        if (data.getBlueCooldown() > 0) {
            // Cooldowns count in ticks and stop at zero; a value of 40 reaches zero after 40
            // calls.
            data.setBlueCooldown(data.getBlueCooldown() - 1);
            cooldownChanged = true;
        }
        if (data.getRedCooldown() > 0) {
            data.setRedCooldown(data.getRedCooldown() - 1);
            cooldownChanged = true;
        }
        if (data.getPurpleCooldown() > 0) {
            data.setPurpleCooldown(data.getPurpleCooldown() - 1);
            cooldownChanged = true;
        }
        if (data.getDomainCooldown() > 0) {
            data.setDomainCooldown(data.getDomainCooldown() - 1);
            cooldownChanged = true;
        }

        // 2. Client Data Sync (every 10 ticks or whenever a cooldown changed)
        if (player.tickCount % 10 == 0 || cooldownChanged) {
            // While any cooldown is running, a packet goes out every tick; once all are zero it
            // drops to every tenth tick. It goes to every connected player, not only this one.
            PacketDistributor.sendToAllPlayers(new GojoSyncPayload(
                    player.getUUID(),
                    data.isActive(),
                    data.isInfinityActive(),
                    data.getBlueCooldown(),
                    data.getRedCooldown(),
                    data.getPurpleCooldown(),
                    data.getDomainCooldown()
            ));
        }

        // 3. Infinity barrier effect
        if (data.isInfinityActive() && player.isAlive()) {
            // Radius in blocks, measured between entity positions, used for both the search box
            // and the distance check.
            double shieldRadius = 3.5;
            
            // Cyan Cursed Energy Aura
            if (player.tickCount % 4 == 0 && player.level() instanceof ServerLevel serverLevel) {
                // The aura point circles the player at 0.9 blocks, turning 0.2 rad per tick but
                // drawn only every fourth tick. Its height bobs within 0.8 of a point 0.1 above
                // the feet. At tickCount 20 the angle is 4.0 rad.
                double angle = (player.tickCount * 0.2) % (Math.PI * 2);
                double auraX = player.getX() + Math.cos(angle) * 0.9;
                double auraY = player.getY() + 0.1 + Math.sin(player.tickCount * 0.1) * 0.8;
                double auraZ = player.getZ() + Math.sin(angle) * 0.9;
                
                // Colour is given as RGB floats in 0..1, and 1.2F is the particle scale.
                DustParticleOptions cyanDust = new DustParticleOptions(new Vector3f(0.0F, 0.85F, 1.0F), 1.2F);
                serverLevel.sendParticles(cyanDust, auraX, auraY, auraZ, 1, 0.0, 0.01, 0.0, 0.0);
            }
            
            // The inflated box is a cube, so the dist check below trims its corners to a sphere.
            List<Entity> entities = player.level().getEntities(player, player.getBoundingBox().inflate(shieldRadius));
            for (Entity e : entities) {
                double dist = player.position().distanceTo(e.position());
                if (dist < shieldRadius) {
                    if (e instanceof Projectile proj) {
                        // Gojo's own techniques and World Slash pass through the barrier
                        if (proj instanceof LapseBlueEntity || proj instanceof ReversalRedEntity || proj instanceof HollowPurpleEntity || proj instanceof WorldSlashEntity) continue;
                        if (proj instanceof FugaArrowEntity fuga) {
                            if (fuga.getOwner() instanceof Player shooter) {
                                SukunaData sukuna = shooter.getData(PowerCraftMod.SUKUNA_DATA.get());
                                if (sukuna != null && sukuna.isMahoragaActive()) continue;
                            }
                        }
                        // Deflect moving projectiles outward (skip if already on the ground or stationary)
                        if (!proj.onGround() && !(proj.getDeltaMovement().lengthSqr() < 0.005)) {
                            Vec3 velocity = proj.getDeltaMovement();
                            // Lets through only projectiles with real horizontal or vertical
                            // speed. For example, one moving 0.08 down and 0.03 sideways passes
                            // the test above but is not pushed.
                            if (velocity.horizontalDistance() > 0.05 || Math.abs(velocity.y) > 0.1) {
                                Vec3 diff = proj.position().subtract(player.position());
                                // The new velocity points away from the player at 0.35, plus 0.15
                                // upward: a projectile 2 blocks due east at the same height gets
                                // (0.35, 0.15, 0). The old speed is discarded.
                                Vec3 bounce = diff.normalize().scale(0.35).add(0.0, 0.15, 0.0);
                                proj.setDeltaMovement(bounce);
                                // Marks the entity so the changed velocity is sent to clients; the
                                // same flag is set after each velocity change below.
                                proj.hurtMarked = true;
                                if (player.level() instanceof ServerLevel serverLevel) {
                                    serverLevel.sendParticles(ParticleTypes.INSTANT_EFFECT, proj.getX(), proj.getY(), proj.getZ(), 8, 0.1, 0.1, 0.1, 0.08);
                                    serverLevel.sendParticles(ParticleTypes.GLOW, proj.getX(), proj.getY(), proj.getZ(), 4, 0.2, 0.2, 0.2, 0.02);
                                }
                                player.level().playSound(null, proj.getX(), proj.getY(), proj.getZ(), SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 0.7F, 1.6F);
                            }
                        }
                    } else if (e instanceof LivingEntity living && living.isAlive()) {
                        if (living instanceof Player livingPlayer) {
                            SukunaData sData = livingPlayer.getData(PowerCraftMod.SUKUNA_DATA.get());
                            if (sData != null && (sData.isMahoragaActive() || sData.isDomainActive())) continue;
                        }
                        if (living instanceof SukunaBossEntity boss && boss.isPhase2()) continue;
                        
                        if (e instanceof Creeper creeper) {
                            // A swell direction of -1 makes the creeper's fuse count back down
                            // while it is in range.
                            creeper.setSwellDir(-1);
                        }
                        
                        // Freeze in place if they are practically touching the shield
                        if (dist <= 1.5) {
                            living.setDeltaMovement(Vec3.ZERO);
                            living.hurtMarked = true;
                            living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 10, 10, false, false));
                        } else {
                            // Between 1.5 and 3.5 blocks, velocity is scaled by a factor from 0 to
                            // 1: at 2.5 blocks slowFactor is 0.5. Because this runs every tick,
                            // the slowdown compounds.
                            double slowFactor = (dist - 1.5) / 2.0;
                            living.setDeltaMovement(living.getDeltaMovement().scale(slowFactor));
                            living.hurtMarked = true;
                        }
                        
                        // Cyan particles on trapped entity
                        if (player.tickCount % 3 == 0 && player.level() instanceof ServerLevel serverLevel) {
                            DustParticleOptions cyanDust = new DustParticleOptions(new Vector3f(0.2F, 0.9F, 1.0F), 1.5F);
                            serverLevel.sendParticles(cyanDust, living.getX(), living.getY() + 1.0, living.getZ(), 3, 0.2, 0.5, 0.2, 0.02);
                            serverLevel.sendParticles(ParticleTypes.END_ROD, living.getX(), living.getY() + 1.0, living.getZ(), 1, 0.1, 0.2, 0.1, 0.01);
                        }
                    }
                }
            }
        }
    }
}
