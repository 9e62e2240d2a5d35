/*
 * A gravity-free thrown projectile that, on the server, pulls living entities other than its owner
 * toward itself on every tick. In flight it is removed after 200 ticks. When it hits a block it
 * locks in place and keeps pulling, then implodes after 60 stuck ticks. When it hits an entity it
 * implodes at once. Implosion damages and flings nearby living entities toward the centre, plays a
 * sound and discards the projectile. The client side only spawns particles.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class LapseBlueEntity extends ThrowableProjectile {
    /**
     * Set only by server-side onHitBlock and never cleared; it switches tick from the flight
     * branch to the stationary branch.
     */
    private boolean inGround = false;
    /**
     * Counts ticks spent in the stationary branch; reaching 60 triggers the implosion.
     */
    private int stuckTicks = 0;

    public LapseBlueEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        this.setNoGravity(true); // Lapse Blue floats
    }

    public LapseBlueEntity(Level level, LivingEntity shooter) {
        super(PowerCraftMod.LAPSE_BLUE.get(), shooter, level);
        this.setNoGravity(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        if (inGround) {
            // super.tick is skipped while stuck, so nothing moves the projectile. Zeroing the
            // velocity here keeps it fixed.
            setDeltaMovement(Vec3.ZERO);
            setNoGravity(true);
            stuckTicks++;

            if (!level().isClientSide) {
                // The pull runs before the timer check, so on the 60th stuck tick entities are
                // pulled once more before the implosion.
                pullEntities();
                
                // Implosion when holding for 3 seconds (60 ticks)
                if (stuckTicks >= 60) {
                    implode();
                    return;
                }
            }

            // Particles when stuck
            if (level().isClientSide) {
                spawnParticles(0.8F);
            }
        } else {
            // Besides moving the projectile, the parent tick handles collisions, which reach onHit
            // and then onHitBlock or onHitEntity.
            super.tick(); // Projectile physics

            // Gravitational pull as it flies
            if (!level().isClientSide) {
                pullEntities();
            }

            if (level().isClientSide) {
                spawnParticles(0.4F);
            }

            // The 200-tick limit applies only in flight; once stuck, implode removes the
            // projectile.
            if (!level().isClientSide && this.tickCount > 200) {
                this.discard(); // Clean up if it flies too long
            }
        }
    }

    private void pullEntities() {
        double radius = 6.0;
        // inflate turns the range into a box, not a sphere, so entities near a corner up to about
        // 10.4 blocks away are also pulled.
        List<Entity> list = level().getEntities(this, getBoundingBox().inflate(radius));
        Entity owner = getOwner();

        for (Entity e : list) {
            if (e != owner && e instanceof LivingEntity && e.isAlive()) {
                Vec3 diff = position().subtract(e.position());
                double dist = diff.length();
                // The 0.1 minimum distance avoids normalizing an almost zero-length offset.
                if (dist > 0.1) {
                    // Stronger force as they get closer
                    double force = Math.max(0.05, 0.22 - dist * 0.025);
                    Vec3 pull = diff.normalize().scale(force);
                    e.setDeltaMovement(e.getDeltaMovement().add(pull.x, pull.y + 0.04, pull.z));
                    e.hurtMarked = true; // Syncs velocity to client
                }
            }
        }
    }

    /**
     * Called from tick after 60 stuck ticks and from onHitEntity; in both cases the projectile is
     * discarded at the end.
     */
    private void implode() {
        double radius = 5.0;
        List<Entity> list = level().getEntities(this, getBoundingBox().inflate(radius));
        Entity owner = getOwner();

        // Deal damage & fling them toward the center
        for (Entity e : list) {
            if (e != owner && e instanceof LivingEntity living && e.isAlive()) {
                // Each target takes 8 magic damage, then its velocity is replaced rather than
                // added to: a vector of length 1.2 pointing at the projectile's position.
                living.hurt(damageSources().magic(), 8.0f);
                
                Vec3 diff = position().subtract(e.position());
                living.setDeltaMovement(diff.normalize().scale(1.2));
                living.hurtMarked = true;
            }
        }

        // Play explosion sound
        level().playSound(null, getX(), getY(), getZ(),
                SoundEvents.GENERIC_EXPLODE, SoundSource.PLAYERS, 1.0f, 1.6f);

        this.discard();
    }

    /**
     * spread sets both the half-width of the cube where portal particles spawn and the ring radius
     * (spread·1.5). Stuck calls pass 0.8, giving a radius of 1.2; flight calls pass 0.4, giving
     * 0.6.
     */
    private void spawnParticles(float spread) {
        // Swirling portal / void particles toward center
        for (int i = 0; i < 4; i++) {
            double px = getX() + (random.nextDouble() - 0.5) * (spread * 2.0f);
            double py = getY() + (random.nextDouble() - 0.5) * (spread * 2.0f);
            double pz = getZ() + (random.nextDouble() - 0.5) * (spread * 2.0f);

            // A speed of a quarter of each particle's offset sends the particles inward toward the
            // projectile.
            double vx = (getX() - px) * 0.25;
            double vy = (getY() - py) * 0.25;
            double vz = (getZ() - pz) * 0.25;

            level().addParticle(ParticleTypes.PORTAL, px, py, pz, vx, vy, vz);
        }

        // Orbiting electric blue ring
        double ringRadius = spread * 1.5;
        // The ring advances 0.4 rad per tick. Its three points sit 2π/3 apart, and each bobs ±0.3
        // vertically at twice the orbit frequency.
        double angle = (double) (tickCount * 0.4) % (Math.PI * 2);
        for (int i = 0; i < 3; i++) {
            double curAngle = angle + (i * (Math.PI * 2) / 3.0);
            double rx = getX() + Math.cos(curAngle) * ringRadius;
            double ry = getY() + Math.sin(curAngle * 2.0) * 0.3;
            double rz = getZ() + Math.sin(curAngle) * ringRadius;

            // Electric blue dust particle
            DustParticleOptions cyanDust = new DustParticleOptions(new Vector3f(0.0F, 0.8F, 1.0F), 1.5F);
            level().addParticle(cyanDust, rx, ry, rz, 0.0, 0.05, 0.0);
            level().addParticle(ParticleTypes.GLOW, rx, ry, rz, 0.0, 0.01, 0.0);
        }

        // If stuck, spawn a disk of particles on the ground/block surface
        if (inGround) {
            // Six points 60° apart on a 2.8-block circle turn 0.6 rad per tick, each given a
            // horizontal speed of 10% of its offset toward the centre.
            double diskRadius = 2.8;
            double diskAngle = (double) (tickCount * 0.6) % (Math.PI * 2);
            for (int i = 0; i < 6; i++) {
                double a = diskAngle + (i * Math.PI / 3.0);
                double dx = getX() + Math.cos(a) * diskRadius;
                double dy = getY() + 0.1;
                double dz = getZ() + Math.sin(a) * diskRadius;

                DustParticleOptions deepBlue = new DustParticleOptions(new Vector3f(0.0F, 0.4F, 1.0F), 1.8F);
                // Spawn particle moving slightly towards center to show pull
                level().addParticle(deepBlue, dx, dy, dz, (getX() - dx) * 0.1, 0.0, (getZ() - dz) * 0.1);
            }
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        // The !inGround guard means only the first block hit stops the projectile and plays the
        // sound.
        if (!level().isClientSide && !inGround) {
            inGround = true;
            setDeltaMovement(Vec3.ZERO);
            setNoGravity(true);

            // Play conduit sound when locking onto ground
            level().playSound(null, getX(), getY(), getZ(),
                    SoundEvents.CONDUIT_ACTIVATE, SoundSource.PLAYERS, 1.0f, 1.2f);
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        // The implosion happens on the server only; the client instance runs just the particle
        // code.
        if (!level().isClientSide) {
            // If it hits an entity, instantly implode!
            implode();
        }
    }

    @Override
    protected void onHit(HitResult result) {
        // Hits are routed by type only to the block and entity handlers; any other result type
        // does nothing.
        if (result.getType() == HitResult.Type.BLOCK) {
            onHitBlock((BlockHitResult) result);
        } else if (result.getType() == HitResult.Type.ENTITY) {
            onHitEntity((EntityHitResult) result);
        }
    }
}
