/*
 * A short-lived strike that sits at its owner's right side at chest height, shows a growing flame
 * preview on the client and hits once on the server. At server tick 7 it hurts living entities in
 * a box reaching 12 blocks ahead, launches them and plays impact effects, and at tick 14 it
 * removes itself. Player owners are followed every tick and their Naruto form sets the damage; a
 * UUID set records who was struck.
 */
package com.alverex.powercraft;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class KuramaArmEntity extends ThrowableProjectile {
    /**
     * UUIDs already struck, so the target filter skips them.
     */
    private final Set<UUID> hitEntities = new HashSet<>();

    public KuramaArmEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        this.setNoGravity(true);
    }

    public KuramaArmEntity(Level level, LivingEntity shooter) {
        super(PowerCraftMod.KURAMA_ARM.get(), shooter, level);
        this.setNoGravity(true);
        Vec3 look = shooter.getLookAngle();
        // Offset slightly to the shooter's right side
        Vec3 side = look.cross(new Vec3(0.0, 1.0, 0.0)).normalize();
        // The side offset moves only x and z by 0.45; the height is a fixed 1.2 above the feet. A
        // straight-up or straight-down look makes the cross product zero, so there is no side
        // offset.
        this.setPos(shooter.getX() + side.x * 0.45, shooter.getY() + 1.2, shooter.getZ() + side.z * 0.45);
        this.setYRot(shooter.getYRot());
        this.setXRot(shooter.getXRot());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        net.minecraft.world.entity.Entity owner = this.getOwner();
        // Only living player owners are followed; for any other owner the arm is not re-anchored.
        if (owner instanceof Player player && player.isAlive()) {
            Vec3 look = player.getLookAngle();
            Vec3 side = look.cross(new Vec3(0.0, 1.0, 0.0)).normalize();
            this.setPos(player.getX() + side.x * 0.45, player.getY() + 1.2, player.getZ() + side.z * 0.45);
            this.setYRot(player.getYRot());
            this.setXRot(player.getXRot());
        }

        // Taken from this entity's own rotation, which is copied from the player above.
        Vec3 look = this.getLookAngle();

        // Visual Preview Flames Rendering
        if (this.level().isClientSide) {
            // The preview grows 2.2 blocks per tick up to 13; at tick 3 it is 6.6, giving flames
            // at 2.0, 3.2, 4.4 and 5.6.
            double lengthPreview = Math.min(13.0, this.tickCount * 2.2);
            for (double d = 2.0; d <= lengthPreview; d += 1.2) {
                Vec3 p = this.position().add(look.scale(d));
                this.level().addParticle(ParticleTypes.FLAME, p.x, p.y, p.z, 0.0, 0.04, 0.0);
                if (this.random.nextBoolean()) {
                    this.level().addParticle(ParticleTypes.SOUL_FIRE_FLAME, p.x, p.y, p.z, 0.0, 0.02, 0.0);
                }
            }
            // The client never reaches the damage or discard logic; removal comes from the server.
            return;
        }

        // Discharge powerful heavy blow at tick 7
        if (this.tickCount == 7 && this.level() instanceof ServerLevel serverLevel) {
            // Impact point 12 blocks ahead; the box around the segment is grown 3 blocks on every
            // side.
            Vec3 endPos = this.position().add(look.scale(12.0));
            AABB area = new AABB(this.position(), endPos).inflate(3.0);

            List<LivingEntity> targets = serverLevel.getEntitiesOfClass(
                    LivingEntity.class,
                    area,
                    e -> e != owner && e.isAlive() && !(e instanceof NarutoShadowCloneEntity) && !hitEntities.contains(e.getUUID())
            );

            // Base damage is 42, raised to 58 when a player owner's Naruto data reports form 2.
            float arm_dmg = 42.0f;
            if (owner instanceof Player player) {
                NarutoData data = player.getData(PowerCraftMod.NARUTO_DATA.get());
                if (data != null && data.getForm() == 2) {
                    arm_dmg = 58.0f;
                }
            }

            for (LivingEntity target : targets) {
                hitEntities.add(target.getUUID());
                target.invulnerableTime = 0; // clear invulnerability frames so Arm hits instantly
                if (owner instanceof Player p) {
                    // Player owners get a player-attack source, anything else a generic magic
                    // source.
                    target.hurt(serverLevel.damageSources().playerAttack(p), arm_dmg);
                } else {
                    target.hurt(serverLevel.damageSources().magic(), arm_dmg);
                }
                // Powerful upward/forward launch push
                target.setDeltaMovement(look.scale(1.5).add(0.0, 1.1, 0.0));
                // The launch velocity replaces the target's motion rather than adding to it, and
                // hurtMarked sends it to the client.
                target.hurtMarked = true;
            }

            // Explosion effects at the impact point in front
            serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER, endPos.x, endPos.y, endPos.z, 2, 0.5, 0.5, 0.5, 0.0);
            serverLevel.sendParticles(ParticleTypes.SONIC_BOOM, endPos.x, endPos.y, endPos.z, 1, 0.0, 0.0, 0.0, 0.0);
            
            serverLevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, endPos.x, endPos.y + 0.4, endPos.z, 35, 1.4, 0.4, 1.4, 0.06);
            
            // Ring of flames around the impact point
            for (int a = 0; a < 16; a++) {
                // 16 points every 22.5 degrees on a circle of radius 2.8 around the impact point.
                double angle = (Math.PI * 2.0 * a) / 16.0;
                double cx = endPos.x + Math.cos(angle) * 2.8;
                double cz = endPos.z + Math.sin(angle) * 2.8;
                serverLevel.sendParticles(ParticleTypes.FLAME, cx, endPos.y + 0.2, cz, 3, 0.1, 0.2, 0.1, 0.05);
            }

            // Loud impact sounds
            serverLevel.playSound(null, endPos.x, endPos.y, endPos.z, SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 2.5f, 1.1f);
            serverLevel.playSound(null, endPos.x, endPos.y, endPos.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 2.5f, 1.2f);
            serverLevel.playSound(null, endPos.x, endPos.y, endPos.z, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 2.0f, 1.4f);

            CameraShakeHandler.sendCameraShake(serverLevel, endPos, 28.0, 20, 3.5f);
        }

        // The arm lives 14 server ticks, so the single strike at tick 7 falls midway through its
        // life.
        if (this.tickCount >= 14) {
            this.discard();
        }
    }
}
