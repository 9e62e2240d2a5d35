/*
 * Runs a player's combo attack on the server. The target is looked up by id in the player's level,
 * and the attack type chooses the path. The Rhitta slam, Saitama punch and dual dagger types go to
 * dedicated handlers that hit every living entity around the player. Those handlers apply fixed
 * player-attack damage, change velocity with hasImpulse set, play sounds to nearby players and
 * broadcast particles. All other type values use the standard three-step combo, where only the
 * third step deals damage.
 */
package com.alverex.powercraft;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

@SuppressWarnings("null")
public class CustomCombatHandler {

    // Attack/Combat Types
    public static final int TYPE_STANDARD_COMBO = 0;
    public static final int TYPE_DUAL_DAGGER = 1;
    public static final int TYPE_RHITTA_SLAM = 2;
    public static final int TYPE_SAITAMA_PUNCH = 3;
    public static final int TYPE_RHITTA_NORMAL = 4;
    
    // One Piece Attack Types
    public static final int TYPE_LUFFY_GATLING = 5;
    public static final int TYPE_LUFFY_ROCKET = 6;
    public static final int TYPE_LUFFY_RED_HAWK = 7;
    public static final int TYPE_LUFFY_PISTOL = 8;
    public static final int TYPE_GOJO_MUDRA = 9;
    public static final int TYPE_SUKUNA_MUDRA = 10;

    public static void handleServerComboAttack(ServerPlayer player, int comboStep, int attackType, int targetEntityId) {
        ServerLevel level = player.serverLevel();
        // getEntity can return null when the id is not in this level. The standard path's
        // instanceof check then skips all effects, and the special handlers work from the player's
        // position.
        Entity target = level.getEntity(targetEntityId);
        
        // Special types return right after their handler, so they never also run the standard
        // combo effects.
        if (attackType == TYPE_RHITTA_SLAM) {
            EscanorData data = player.getData(com.alverex.powercraft.PowerCraftMod.ESCANOR_DATA.get());
            // The slam needs active Escanor data, the chosen wielder flag and power above 0.1.
            // Otherwise the request ends with no effect at all.
            if (data != null && data.isActive() && data.isChosenWielder() && data.getPower() > 0.1f) {
                handleRhittaHeavySlam(player, level);
                return;
            }
            return;
        } else if (attackType == TYPE_SAITAMA_PUNCH) {
            handleSaitamaPunch(player, level, target);
            return;
        } else if (attackType == TYPE_DUAL_DAGGER) {
            handleDualDaggerFlurry(player, level, target);
            return;
        }
        
        // Standard melee handling (with escalating force based on combo step)
        if (target instanceof LivingEntity livingTarget && livingTarget.isAlive()) {
            // Steps 1 and 2 only give sound and particle feedback at the target; this method
            // applies no damage for them.
            if (comboStep == 1) {
                // Step 1: Light swing
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        net.minecraft.sounds.SoundEvents.PLAYER_ATTACK_SWEEP, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.2f);
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.SWEEP_ATTACK,
                        target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(), 2, 0.2, 0.2, 0.2, 0.0);
            } else if (comboStep == 2) {
                // Step 2: Heavy blow
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        net.minecraft.sounds.SoundEvents.PLAYER_ATTACK_STRONG, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.1f);
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.CRIT,
                        target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(), 10, 0.3, 0.3, 0.3, 0.2);
            } else if (comboStep == 3) {
                // Step 3: FINISHER Blast Blow! (AoE + Vertical Knockback)
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        net.minecraft.sounds.SoundEvents.PLAYER_ATTACK_KNOCKBACK, net.minecraft.sounds.SoundSource.PLAYERS, 1.5f, 0.8f);
                level.playSound(null, target.getX(), target.getY(), target.getZ(),
                        net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE, net.minecraft.sounds.SoundSource.PLAYERS, 0.6f, 1.4f);
                
                // Explosive AoE vertical launch radius
                java.util.List<LivingEntity> nearby = level.getEntitiesOfClass(LivingEntity.class, livingTarget.getBoundingBox().inflate(3.0), e -> e != player && e.isAlive());
                // Every hit entity is pushed along the player's look direction, not away from the
                // target, so the whole group flies the same way.
                net.minecraft.world.phys.Vec3 look = player.getLookAngle();
                for (LivingEntity e : nearby) {
                    // Each entity in the 3-block box takes 14 damage credited to the player.
                    e.hurt(level.damageSources().playerAttack(player), 14.0f);
                    // Upward and outward launch
                    e.setDeltaMovement(e.getDeltaMovement().add(look.x * 1.2, 0.45, look.z * 1.2));
                    // hasImpulse marks the changed velocity so it is applied and sent to clients.
                    e.hasImpulse = true;
                }
                
                // Spawn visual devastating slam particles
                for (int i = 0; i < 20; i++) {
                    // Twenty points spaced 18° apart form a 2-block ring around the target at foot
                    // level.
                    double angle = (double) i / 20.0 * Math.PI * 2.0;
                    double px = livingTarget.getX() + Math.cos(angle) * 2.0;
                    double pz = livingTarget.getZ() + Math.sin(angle) * 2.0;
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK, px, livingTarget.getY() + 0.2, pz, 3, 0.1, 0.2, 0.1, 0.1);
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.SWEEP_ATTACK, px, livingTarget.getY() + 0.5, pz, 1, 0.0, 0.0, 0.0, 0.0);
                }
            }
        }
    }

    /**
     * primaryTarget is not read here. The flurry hits everything near the player, whatever the
     * target id resolved to.
     */
    private static void handleDualDaggerFlurry(ServerPlayer player, ServerLevel level, Entity primaryTarget) {
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                net.minecraft.sounds.SoundEvents.PLAYER_ATTACK_SWEEP, net.minecraft.sounds.SoundSource.PLAYERS, 1.2f, 1.6f);
        
        // Slash everything within 4 blocks
        net.minecraft.world.phys.Vec3 look = player.getLookAngle();
        // The 4-block box is a broad pass. The squared-distance test (16 = 4²) trims it to a
        // 4-block sphere around the player's position.
        java.util.List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(4.0), e -> e != player && e.isAlive() && player.distanceToSqr(e) <= 16.0);
        
        // Each target takes 16 damage, and the push is added to its current velocity: half the
        // look vector sideways plus 0.2 up.
        for (LivingEntity target : targets) {
            // High damage
            target.hurt(level.damageSources().playerAttack(player), 16.0f);
            // Slash knockback
            target.setDeltaMovement(target.getDeltaMovement().add(look.x * 0.5, 0.2, look.z * 0.5));
            target.hasImpulse = true;
        }
        
        // Crossed diagonal slash particles
        for (int i = -5; i <= 5; i++) {
            // Offsets run from -1.0 to 1.0 in 0.2 steps, 11 points per line.
            double offset = i * 0.2;
            // Snowflakes rise with the offset and witch particles fall with it. The two diagonals
            // cross at a point 1.5 blocks ahead of the player, 0.2 below eye height.
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.SNOWFLAKE, player.getX() + (look.x * 1.5) + offset, player.getEyeY() - 0.2 + offset, player.getZ() + (look.z * 1.5), 2, 0.05, 0.05, 0.05, 0.02);
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.WITCH, player.getX() + (look.x * 1.5) + offset, player.getEyeY() - 0.2 - offset, player.getZ() + (look.z * 1.5), 2, 0.05, 0.05, 0.05, 0.02);
        }
    }

    private static void handleRhittaHeavySlam(ServerPlayer player, ServerLevel level) {
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                net.minecraft.sounds.SoundEvents.ANVIL_LAND, net.minecraft.sounds.SoundSource.PLAYERS, 1.2f, 0.6f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE, net.minecraft.sounds.SoundSource.PLAYERS, 1.5f, 0.8f);
                
        // Large expanding shock-wave slam! (Radius: 6 blocks)
        double radius = 6.0;
        // There is no distance trim here, so the area is the full box reaching 6 blocks past the
        // player's hitbox on each axis, corners included.
        java.util.List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(radius), e -> e != player && e.isAlive());
        
        // Each target takes 22 damage and burns for 4 seconds.
        for (LivingEntity target : targets) {
            // Fixed 22.0F damage
            target.hurt(level.damageSources().playerAttack(player), 22.0f);
            // Set targets on fire for 4 seconds
            target.igniteForSeconds(4.0f);
            // Violent launch angle
            target.setDeltaMovement(new net.minecraft.world.phys.Vec3(
                    (target.getX() - player.getX()) * 0.4,
                    0.75,
                    (target.getZ() - player.getZ()) * 0.4
            ));
            target.hasImpulse = true;
        }
        
        // Spawn expanding concentric particle waves
        for (int r = 1; r <= 6; r++) {
            double ringRadius = r * 1.0;
            for (int i = 0; i < 16; i++) {
                double angle = (double) i / 16.0 * Math.PI * 2.0;
                double px = player.getX() + Math.cos(angle) * ringRadius;
                double pz = player.getZ() + Math.sin(angle) * ringRadius;
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME, px, player.getY() + 0.1, pz, 2, 0.1, 0.3, 0.1, 0.05);
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.LAVA, px, player.getY() + 0.2, pz, 1, 0.1, 0.1, 0.1, 0.0);
            }
        }
    }

    /**
     * Like the flurry, this works around the player and does not read primaryTarget.
     */
    private static void handleSaitamaPunch(ServerPlayer player, ServerLevel level, Entity primaryTarget) {
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                net.minecraft.sounds.SoundEvents.PLAYER_ATTACK_KNOCKBACK, net.minecraft.sounds.SoundSource.PLAYERS, 2.0f, 0.7f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE, net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 1.3f);
                
        // Devastating punch hitting everything within 5 blocks
        net.minecraft.world.phys.Vec3 look = player.getLookAngle();
        // The squared-distance limit of 25 keeps only entities within 5 blocks of the player's
        // position.
        java.util.List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(5.0), e -> e != player && e.isAlive() && player.distanceToSqr(e) <= 25.0);
        
        for (LivingEntity target : targets) {
            // Colossal damage
            target.hurt(level.damageSources().playerAttack(player), 20.0f);
            // Extraordinary forward launch push
            target.setDeltaMovement(look.x * 2.0, 0.6, look.z * 2.0);
            target.hasImpulse = true;
        }
        
        // Epic burst particles directly in front of player
        for (int i = 0; i < 24; i++) {
            double angle = (double) i / 24.0 * Math.PI * 2.0;
            // The 24-point ring has radius 1.5 and is centred 2 blocks ahead along the horizontal
            // look components, slightly above foot height.
            double px = player.getX() + (look.x * 2.0) + Math.cos(angle) * 1.5;
            double pz = player.getZ() + (look.z * 2.0) + Math.sin(angle) * 1.5;
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.EXPLOSION, px, player.getY() + 0.8, pz, 1, 0.1, 0.1, 0.1, 0.0);
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.CLOUD, px, player.getY() + 0.5, pz, 3, 0.2, 0.2, 0.2, 0.15);
        }
    }
}
