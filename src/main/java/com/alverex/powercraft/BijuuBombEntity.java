/*
 * Gravity-free throwable projectile that explodes on the server when it hits a block or entity, or
 * once it has lived more than 160 ticks; on the client it only draws a particle cloud. Each
 * server-side trigger calls explode and then discard, so the bomb exists for one detonation.
 * explode sends particles, sounds and a camera shake, then damages and knocks back living entities
 * in a box around the bomb. The onHit override checks isRemoved, because the parent onHit
 * dispatches to onHitEntity or onHitBlock, which may already have detonated it.
 */
package com.alverex.powercraft;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class BijuuBombEntity extends ThrowableProjectile {

    public BijuuBombEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        this.setNoGravity(true); // Floats quietly before exploding
    }

    /**
     * Passes the shooter to the parent constructor, which records it as owner; the owner is later
     * excluded from the blast and credited in its damage source.
     */
    public BijuuBombEntity(Level level, LivingEntity shooter) {
        super(PowerCraftMod.BIJUU_BOMB.get(), shooter, level);
        this.setNoGravity(true);
    }

    /**
     * Registers no synced data fields of its own.
     */
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    public void tick() {
        // The parent tick moves the projectile and runs collision checks, which can reach the hit
        // handlers before the timer below is checked.
        super.tick();
        if (this.level().isClientSide) {
            // Visual distortion field around the bomb
            for (int i = 0; i < 5; i++) {
                // Each offset lies in [-0.35, 0.35), so the particles fill a 0.7-block cube
                // centred on the bomb.
                double ox = (this.random.nextDouble() - 0.5) * 0.7;
                double oy = (this.random.nextDouble() - 0.5) * 0.7;
                double oz = (this.random.nextDouble() - 0.5) * 0.7;
                // Both particle types share one offset, so each pair appears together, drifting
                // upward at different speeds (0.02 and 0.01).
                this.level().addParticle(ParticleTypes.DRAGON_BREATH, this.getX() + ox, this.getY() + oy, this.getZ() + oz, 0.0, 0.02, 0.0);
                this.level().addParticle(ParticleTypes.SOUL_FIRE_FLAME, this.getX() + ox, this.getY() + oy, this.getZ() + oz, 0.0, 0.01, 0.0);
            }
        } else {
            // Safety timer detonation (8 seconds)
            if (this.tickCount > 160) {
                // tickCount > 160 first holds at tick 161, about 8 seconds at 20 ticks per second.
                this.explode();
                this.discard();
            }
        }
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // The entity/block hit handlers may already have detonated the bomb
        if (!this.level().isClientSide && !this.isRemoved()) {
            this.explode();
            this.discard();
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        // On the client only the parent handling runs; the explosion and removal happen on the
        // server.
        if (!this.level().isClientSide) {
            this.explode();
            this.discard();
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        if (!this.level().isClientSide) {
            this.explode();
            this.discard();
        }
    }

    private void explode() {
        // Does nothing unless the level is a ServerLevel, which is needed for sendParticles to
        // broadcast to clients.
        if (this.level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            double x = this.getX();
            double y = this.getY();
            double z = this.getZ();

            // Explosion particle layers
            serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.EXPLOSION_EMITTER, x, y, z, 5, 1.0, 1.0, 1.0, 0.0);
            // 60 particles spread 3 blocks horizontally and 2 vertically, with speed 0.2.
            serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.DRAGON_BREATH, x, y, z, 60, 3.0, 2.0, 3.0, 0.2);
            serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL_FIRE_FLAME, x, y, z, 50, 2.5, 2.0, 2.5, 0.15);

            // Apocalyptic Sounds
            serverLevel.playSound(null, x, y, z, net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE.value(), net.minecraft.sounds.SoundSource.PLAYERS, 3.0f, 0.7f);
            // Both sounds pass a null player, so every nearby player hears them.
            serverLevel.playSound(null, x, y, z, net.minecraft.sounds.SoundEvents.WITHER_DEATH, net.minecraft.sounds.SoundSource.PLAYERS, 2.5f, 1.5f);

            // Enormous screen shake (40.0 range, 35 ticks)
            com.alverex.powercraft.CameraShakeHandler.sendCameraShake(serverLevel, this.position(), 40.0, 35, 4.0f);

            // Area of effect: bounding box grown by 8 blocks horizontally and 5 vertically
            net.minecraft.world.phys.AABB aoe = this.getBoundingBox().inflate(8.0, 5.0, 8.0);
            // Skips dead entities, the owner and shadow clones; with no owner, equals(null) is
            // false and that clause excludes nobody.
            java.util.List<net.minecraft.world.entity.LivingEntity> targets = serverLevel.getEntitiesOfClass(
                net.minecraft.world.entity.LivingEntity.class, 
                aoe,
                e -> e.isAlive() && !e.equals(this.getOwner()) && !(e instanceof com.alverex.powercraft.NarutoShadowCloneEntity)
            );

            // Each target takes 75 damage, attributed as indirect magic from the bomb and its
            // owner.
            for (net.minecraft.world.entity.LivingEntity target : targets) {
                // Apply incredible destructive damage
                target.hurt(this.damageSources().indirectMagic(this, this.getOwner()), 75.0f);
                
                // Strong knockback force (2.2) and raised Y (0.6) to shoot them high in the air!
                net.minecraft.world.phys.Vec3 knock = target.position().subtract(this.position()).normalize().scale(2.2).add(0, 0.6, 0);
                // The push points away from the bomb with length 2.2 and gets 0.6 of lift; a
                // target 4 blocks due east gets velocity (2.2, 0.6, 0).
                target.setDeltaMovement(knock);
                // Marking the entity makes the server send the new velocity to clients.
                target.hurtMarked = true;
            }
        }
    }
}
