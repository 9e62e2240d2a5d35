package com.alverex.powercraft;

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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Summoned Sword: a spectral blade that hangs in its ring around Vergil for a moment, then darts
 * at its assigned target, turning after it as it moves. A blade with no target (or whose target
 * died) flies on along the owner's view. It strikes once and shatters.
 */
public class MirageBladeEntity extends ThrowableProjectile {
    /**
     * Ticks the blade hangs in the ring before launching.
     */
    private static final int HOVER_TICKS = 8;
    /**
     * Compared with tickCount, which the level advances every tick from spawn, so the 8 hover
     * ticks count toward these 80.
     */
    private static final int MAX_LIFETIME = 80;
    /**
     * Blocks per tick. steer() rescales every direction to this length, so the blade keeps one
     * speed while it turns.
     */
    private static final double SPEED = 1.6;
    private static final float DAMAGE = 8.0f;

    /**
     * Runtime id of the target; -1 means none. Not saved, so a reloaded blade flies straight.
     */
    private int targetId = -1;
    /**
     * Not saved either, so a reloaded blade hovers for another 8 ticks before it moves again.
     */
    private int hoverTicks = 0;

    public MirageBladeEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        // Gravity is off in both constructors. Otherwise the throwable's gravity would bend the
        // path between steer() calls, and a blade flying straight, which steer() leaves alone,
        // would sink.
        this.setNoGravity(true);
    }

    public MirageBladeEntity(Level level, Player owner, LivingEntity target) {
        super(PowerCraftMod.MIRAGE_BLADE.get(), owner, level);
        this.setNoGravity(true);
        // A null target is allowed. It is stored as -1, so the blade flies along the owner's view
        // once it launches.
        this.targetId = target != null ? target.getId() : -1;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        if (hoverTicks < HOVER_TICKS) {
            // Hanging in the ring: super.tick() is skipped, so no movement or hit checks yet.
            this.setDeltaMovement(Vec3.ZERO);
            hoverTicks++;
            // Both sides count hoverTicks on their own. Only the client adds the hover particles.
            if (this.level().isClientSide) {
                this.level().addParticle(ParticleTypes.ENCHANT, this.getX(), this.getY(), this.getZ(), 0, 0.02, 0);
            }
            return;
        }

        // The heading is chosen on the server only. hasImpulse in steer() sends the new motion to
        // clients.
        if (!this.level().isClientSide) {
            steer();
        }
        super.tick();
        // super.tick() moves the blade and runs the hit checks, and a hit may already have
        // discarded it.
        if (this.isRemoved()) return;

        if (this.level().isClientSide) {
            this.level().addParticle(ParticleTypes.SOUL_FIRE_FLAME, this.getX(), this.getY(), this.getZ(), 0, 0, 0);
            return;
        }
        // The lifetime is checked on the server only, and only after the hover has ended.
        if (this.tickCount > MAX_LIFETIME) {
            this.discard();
        }
    }

    /**
     * Points the blade at its target's centre each tick, or along the owner's view when there is
     * no living target.
     */
    private void steer() {
        Vec3 dir = null;
        Entity target = targetId != -1 ? this.level().getEntity(targetId) : null;
        if (target instanceof LivingEntity living && living.isAlive()) {
            dir = living.getBoundingBox().getCenter().subtract(this.position());
        } else {
            targetId = -1;
            // 1.0E-4 is a speed of 0.01 blocks per tick, and a launched blade moves far faster. So
            // a lost target leaves it on its last heading; it does not turn to the owner's view.
            if (this.getDeltaMovement().lengthSqr() > 1.0E-4) {
                return; // Already flying straight
            }
            Entity owner = this.getOwner();
            // With no owner loaded it flies toward +Z.
            dir = owner != null ? owner.getLookAngle() : new Vec3(0, 0, 1);
        }
        // Skips a near-zero direction, as when the blade sits at the target's centre, and keeps
        // the previous motion.
        if (dir.lengthSqr() < 1.0E-6) return;
        Vec3 motion = dir.normalize().scale(SPEED);
        this.setDeltaMovement(motion);
        // Faces the flight so the renderer can draw the blade pointing forward.
        this.setYRot((float) (Math.atan2(motion.x, motion.z) * (180.0 / Math.PI)));
        // Example: motion (1.6, 0, 0) gives yaw 90, and (0, 1.6, 0) gives pitch 90, straight up.
        this.setXRot((float) (Math.atan2(motion.y, motion.horizontalDistance()) * (180.0 / Math.PI)));
        this.hasImpulse = true;
    }

    @Override
    protected void onHit(HitResult result) {
        // A MISS result matches neither branch and does nothing.
        if (result.getType() == HitResult.Type.BLOCK) {
            onHitBlock((BlockHitResult) result);
        } else if (result.getType() == HitResult.Type.ENTITY) {
            onHitEntity((EntityHitResult) result);
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        Entity owner = this.getOwner();
        // Blades pass through their owner and their sister blades.
        if (target == owner || target instanceof MirageBladeEntity) return;
        // Damage and shattering happen on the server only. The owner and sister-blade checks above
        // run on both sides.
        if (this.level().isClientSide) return;

        if (target instanceof LivingEntity living) {
            // Cleared so every blade of the volley lands, not only the first.
            living.invulnerableTime = 0;
            if (owner instanceof Player p) {
                living.hurt(this.damageSources().playerAttack(p), DAMAGE);
            } else {
                // Without a player owner the hit counts as magic damage, with no attacker behind
                // it.
                living.hurt(this.damageSources().magic(), DAMAGE);
            }
        }
        shatter();
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        if (!this.level().isClientSide) {
            shatter();
        }
    }

    /**
     * Both callers reach this only on the server side. The effects are broadcast from there before
     * the blade is removed.
     */
    private void shatter() {
        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, this.getX(), this.getY(), this.getZ(), 8, 0.2, 0.2, 0.2, 0.05);
            sl.sendParticles(ParticleTypes.ENCHANTED_HIT, this.getX(), this.getY(), this.getZ(), 6, 0.2, 0.2, 0.2, 0.1);
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.AMETHYST_CLUSTER_BREAK, SoundSource.PLAYERS, 0.8f, 1.6f);
        }
        this.discard();
    }
}
