/*
 * Short-lived beam projectile that stays fixed to its owner. Each tick it re-anchors 0.8 blocks
 * ahead of the owner's eyes and turns to the owner's current view. On the server it hits living
 * entities lying along a 36-block ray, each at most once for the beam's life. Clients only draw
 * muzzle particles. Both sides resolve the owner through the synced OWNER_ID, and the server
 * discards the beam when the owner is gone or dead or after MAX_DURATION_TICKS.
 */
package com.alverex.powercraft;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class DeathBeamEntity extends ThrowableProjectile {
    
    /**
     * The synced owner id lets clients find the owner to follow. The default -1 means none was
     * set.
     */
    private static final EntityDataAccessor<Integer> OWNER_ID =
            SynchedEntityData.defineId(DeathBeamEntity.class, EntityDataSerializers.INT);
    
    /**
     * The beam is discarded on the tick where tickCount reaches 15, so damage ticks run from 1 to
     * 14.
     */
    public static final int MAX_DURATION_TICKS = 14;
    /**
     * Entity ids already hit by this beam. Set.add returning false is what blocks a second hit,
     * and only the server fills it.
     */
    private final Set<Integer> damagedEntityIds = new HashSet<>();
    
    public DeathBeamEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        // No gravity, so the beam is not pulled down between re-anchoring steps.
        this.setNoGravity(true);
    }
    
    /**
     * The owner id is written after super so the synced data already exists.
     */
    public DeathBeamEntity(Level level, LivingEntity shooter) {
        super(PowerCraftMod.DEATH_BEAM.get(), shooter, level);
        this.setNoGravity(true);
        if (shooter != null) {
            this.entityData.set(OWNER_ID, shooter.getId());
            // A mob's head yaw is used because it can differ from the body yaw, and the head is
            // where the mob looks.
            float yaw = shooter instanceof Mob mob ? mob.getYHeadRot() : shooter.getYRot();
            float pitch = shooter.getXRot();
            this.setYRot(yaw);
            this.setXRot(pitch);
            // Matching the previous-tick rotations to the current ones stops the first frame from
            // turning in from zero.
            this.yRotO = yaw;
            this.xRotO = pitch;
            Vec3 look = shooter.getViewVector(1.0f);
            // The start point matches the anchor used in tick: 0.8 blocks along the view and 0.2
            // below the eyes.
            this.setPos(
                    shooter.getX() + look.x * 0.8,
                    shooter.getEyeY() - 0.2 + look.y * 0.8,
                    shooter.getZ() + look.z * 0.8
            );
        }
    }
    
    public Entity getBeamOwner() {
        int ownerId = this.entityData.get(OWNER_ID);
        // With no synced id it falls back to getOwner. A stale id whose entity has left the level
        // returns null, which tick treats as a lost owner.
        return ownerId != -1 ? this.level().getEntity(ownerId) : this.getOwner();
    }
    
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(OWNER_ID, -1);
    }
    
    @Override
    public void tick() {
        super.tick();
        
        // Only the server discards. The client returns early and waits for the removal to arrive
        // from the server.
        if (this.tickCount > MAX_DURATION_TICKS) {
            if (!this.level().isClientSide) {
                this.discard();
            }
            return;
        }
        
        Entity owner = getBeamOwner();
        if (owner == null || !owner.isAlive()) {
            if (!this.level().isClientSide) {
                this.discard();
            }
            return;
        }
        
        // Follow the owner's current view direction
        Vec3 look = owner instanceof LivingEntity le
                ? le.getViewVector(1.0f)
                : owner.getLookAngle();
        
        // Anchor the beam origin just in front of and below the owner's eyes
        Vec3 eye = owner.getEyePosition();
        float yaw = owner instanceof Mob mob ? mob.getYHeadRot() : owner.getYRot();
        float pitch = owner.getXRot();
        this.setPos(
                eye.x + look.x * 0.8,
                eye.y - 0.2 + look.y * 0.8,
                eye.z + look.z * 0.8
        );
        this.setYRot(yaw);
        this.setXRot(pitch);
        this.yRotO = yaw;
        this.xRotO = pitch;
        // Velocity is cleared so the next super.tick has nothing to move the beam by, and its
        // position comes only from the owner.
        this.setDeltaMovement(Vec3.ZERO);
        
        // Client-side visual particles
        if (this.level().isClientSide) {
            Vec3 muzzle = this.position();
            // Particles spawn on even ticks only, drifting along the beam at 0.2 of the look
            // vector.
            if (tickCount % 2 == 0) {
                this.level().addParticle(ParticleTypes.DRAGON_BREATH,
                        muzzle.x + (this.random.nextDouble() - 0.5) * 0.2,
                        muzzle.y + (this.random.nextDouble() - 0.5) * 0.2,
                        muzzle.z + (this.random.nextDouble() - 0.5) * 0.2,
                        look.x * 0.2,
                        look.y * 0.2,
                        look.z * 0.2);
            }
            // Clients stop here, so all damage, push and sound logic below is server-only.
            return;
        }
        
        // Server-side sweeping damage
        float damage = 24.0f;
        // A FriezaBossEntity owner overrides the 24 default with 18 in phase 2 and 14 otherwise.
        if (owner instanceof FriezaBossEntity frieza) {
            damage = frieza.isPhase2() ? 18.0f : 14.0f;
        }
        
        Vec3 pos = this.position();
        // getViewVector gives a unit vector, so scaling by 36 puts endPos 36 blocks out, matching
        // beamLen.
        Vec3 endPos = pos.add(look.scale(36.0));
        Vec3 beamDir = look.normalize();
        double beamLen = 36.0;
        // Radius of the visible beam
        double visualBeamRadius = 0.55;
        
        // Broad-phase box around the whole beam
        AABB sweepBox = new AABB(pos, endPos).inflate(0.8);
        List<LivingEntity> potentialTargets = this.level().getEntitiesOfClass(
                LivingEntity.class, sweepBox,
                e -> e != owner && !(e instanceof SummonedGokuEntity && owner instanceof Player) && e.isAlive());
        
        for (LivingEntity target : potentialTargets) {
            // Compute accurate geometric center of the active target hitbox
            Vec3 targetCenter = target.getBoundingBox().getCenter();
            Vec3 toTarget = targetCenter.subtract(pos);
            // The dot product with the unit direction is how far along the beam the target's
            // centre lies.
            double projection = toTarget.dot(beamDir);
            
            // Skip targets beyond either end of the beam
            if (projection < -0.5 || projection > beamLen + 0.5) {
                continue;
            }
            
            // The projection is clamped to [0, 36] so targets in the end margins are measured to
            // the nearest endpoint.
            Vec3 closestPointOnBeam = pos.add(beamDir.scale(Math.max(0.0, Math.min(beamLen, projection))));
            double distSq = targetCenter.distanceToSqr(closestPointOnBeam);
            
            // Scale hit tolerance by the target's hitbox width so large mobs are never missed
            double effectiveHitRadius = visualBeamRadius + target.getBbWidth() * 0.5;
            
            if (distSq <= effectiveHitRadius * effectiveHitRadius) {
                // add returns true only the first time an id is seen, so an entity that stays in
                // the beam is damaged once.
                if (damagedEntityIds.add(target.getId())) {
                    target.hurt(
                            owner instanceof Player p
                                    ? this.level().damageSources().playerAttack(p)
                                    : this.level().damageSources().mobAttack((LivingEntity) owner),
                            damage);
                    // Light push along the beam
                    Vec3 push = look.scale(0.35).add(0.0, 0.05, 0.0);
                    target.setDeltaMovement(target.getDeltaMovement().add(push));
                    // hurtMarked makes the server send the changed velocity to clients.
                    target.hurtMarked = true;
                    
                    if (this.level() instanceof net.minecraft.server.level.ServerLevel sl) {
                        sl.sendParticles(ParticleTypes.CRIT, target.getX(), target.getEyeY(), target.getZ(), 8, 0.2, 0.2, 0.2, 0.15);
                        sl.sendParticles(ParticleTypes.DRAGON_BREATH, target.getX(), target.getEyeY(), target.getZ(), 6, 0.2, 0.2, 0.2, 0.05);
                    }
                }
            }
        }
        
        // Play ignition sounds on the first tick
        if (this.tickCount == 1) {
            this.level().playSound(null, pos.x, pos.y, pos.z,
                    net.minecraft.sounds.SoundEvents.WARDEN_SONIC_BOOM,
                    net.minecraft.sounds.SoundSource.PLAYERS, 1.6f, 1.85f);
            this.level().playSound(null, pos.x, pos.y, pos.z,
                    net.minecraft.sounds.SoundEvents.RESPAWN_ANCHOR_CHARGE,
                    net.minecraft.sounds.SoundSource.PLAYERS, 2.0f, 1.9f);
        }
    }
}
