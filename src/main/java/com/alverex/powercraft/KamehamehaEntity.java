/*
 * A channelled beam that stays pinned just in front of its owner's face and, on the server, hurts
 * living entities inside a 32-block cylinder along the owner's look direction. The owner's entity
 * id is kept in synced data, so the client copy can find the owner too; getBeamOwner reads that id
 * and falls back to getOwner when it is unset. Each tick re-anchors position and rotation first.
 * After that the client only spawns sparks, while the server checks that the owner is still
 * channelling, picks damage from the owner's form, scans for targets and plays a periodic sound.
 * The beam removes itself once its owner is gone, dead or no longer channelling.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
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

public class KamehamehaEntity extends ThrowableProjectile {

    /**
     * Synced so both sides can resolve the owner by numeric id; -1, the default set in
     * defineSynchedData, means no id was recorded.
     */
    private static final EntityDataAccessor<Integer> OWNER_ID =
            SynchedEntityData.defineId(KamehamehaEntity.class, EntityDataSerializers.INT);

    /**
     * Factory constructor: no owner id is written here, so getBeamOwner falls back to getOwner.
     */
    public KamehamehaEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        this.setNoGravity(true);
    }

    public KamehamehaEntity(Level level, LivingEntity shooter) {
        super(PowerCraftMod.KAMEHAMEHA.get(), shooter, level);
        this.setNoGravity(true);
        if (shooter != null) {
            // Written before positioning so the id reaches clients along with the spawn.
            this.entityData.set(OWNER_ID, shooter.getId());
            this.setYRot(shooter.getYRot());
            this.setXRot(shooter.getXRot());
            // Previous rotations are set equal to the current ones so the first rendered frame
            // does not interpolate from the default rotation.
            this.yRotO = shooter.getYRot();
            this.xRotO = shooter.getXRot();
            Vec3 look = shooter.getLookAngle();
            // Spawn point is 0.25 below eye height, pushed 1.2 blocks along the look vector; with
            // look (0,0,1) it lands at z+1.2.
            Vec3 hand = shooter.position().add(0.0, shooter.getEyeHeight() - 0.25, 0.0);
            this.setPos(hand.x + look.x * 1.2, hand.y + look.y * 1.2, hand.z + look.z * 1.2);
        }
    }

    public net.minecraft.world.entity.Entity getBeamOwner() {
        // If the id no longer resolves to a loaded entity, getEntity yields null and tick discards
        // the beam.
        int id = this.entityData.get(OWNER_ID);
        if (id != -1) {
            return this.level().getEntity(id);
        }
        return this.getOwner();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(OWNER_ID, -1);
    }

    @Override
    public void tick() {
        // The parent tick runs first; the position it produces is then overwritten by the
        // owner-anchored one below.
        super.tick();
        net.minecraft.world.entity.Entity owner = this.getBeamOwner();
        if (owner == null || !owner.isAlive()) {
            // Only the server removes the entity; the client just skips the rest of the tick.
            if (!this.level().isClientSide) this.discard();
            return;
        }

        Vec3 look = owner.getLookAngle();
        Vec3 eyePos = owner.getEyePosition();
        
        // Keep the beam origin just in front of and slightly below the owner's eyes
        Vec3 hand = eyePos.add(0.0, -0.22, 0.0);
        this.setPos(hand.x + look.x * 1.0, hand.y + look.y * 1.0, hand.z + look.z * 1.0);
        this.setYRot(owner.getYRot());
        this.setXRot(owner.getXRot());
        this.yRotO = owner.yRotO;
        this.xRotO = owner.xRotO;
        // Velocity is zeroed so the parent's motion cannot drift the beam away from its anchor.
        this.setDeltaMovement(Vec3.ZERO);

        if (this.level().isClientSide) {
            // One spark every second tick, jittered up to ±0.15 per axis and drifting 0.15 along
            // the look vector.
            if (this.tickCount % 2 == 0) {
                Vec3 spawnPos = this.position();
                this.level().addParticle(ParticleTypes.ELECTRIC_SPARK,
                        spawnPos.x + (this.random.nextDouble() - 0.5) * 0.3,
                        spawnPos.y + (this.random.nextDouble() - 0.5) * 0.3,
                        spawnPos.z + (this.random.nextDouble() - 0.5) * 0.3,
                        look.x * 0.15, look.y * 0.15, look.z * 0.15);
            }
            return;
        }

        float damage = 12.0F;
        net.minecraft.world.entity.Entity ignoreEntity = null;

        if (owner instanceof Player player) {
            GokuData data = player.getData(PowerCraftMod.GOKU_DATA.get());
            // For players the beam lives only while the channelling flag in their attached data is
            // set; forms 1 and 2 raise damage from 12 to 22 or 38.
            if (!data.isChannelingKamehameha()) {
                this.discard();
                return;
            }
            switch (data.getForm()) {
                case 1 -> damage = 22.0F;
                case 2 -> damage = 38.0F;
                default -> damage = 12.0F;
            }
        } else if (owner instanceof SummonedGokuEntity goku) {
            // A summoned Goku keeps the beam while its beam duration is positive and hits slightly
            // harder per form (14, 24, 42).
            if (goku.getKamehamehaBeamDuration() <= 0) {
                this.discard();
                return;
            }
            switch (goku.getForm()) {
                case 1 -> damage = 24.0F;
                case 2 -> damage = 42.0F;
                default -> damage = 14.0F;
            }
            // The summoner's UUID is resolved to a loaded player, or null, so the beam does not
            // hit its summoner.
            ignoreEntity = goku.getOwnerUUID().map(uuid -> this.level().getPlayerByUUID(uuid)).orElse(null);
        } else {
            // Any other owner type ends the beam at once.
            this.discard();
            return;
        }

        Vec3 sourcePos = this.position();
        // getLookAngle is unit length, so endPos sits exactly maxBeamDist blocks ahead.
        Vec3 endPos = sourcePos.add(look.scale(32.0));
        Vec3 beamDir = look.normalize();
        double maxBeamDist = 32.0;
        double beamRadius = 1.15; 

        // Broad-phase box around the whole segment; the cylinder test below narrows it down.
        AABB scanBox = new AABB(sourcePos, endPos).inflate(1.2);
        // Effectively-final copy so the lambda can capture it.
        final net.minecraft.world.entity.Entity excludeEntity = ignoreEntity;
        List<LivingEntity> potentialTargets = this.level().getEntitiesOfClass(
                LivingEntity.class, scanBox, e -> e != owner && e != excludeEntity && !(e instanceof SummonedGokuEntity) && e.isAlive()
        );

        for (LivingEntity target : potentialTargets) {
            Vec3 targetCenter = target.getBoundingBox().getCenter();
            Vec3 vecToTarget = targetCenter.subtract(sourcePos);
            // Signed distance of the target's centre along the beam axis.
            double projectionLength = vecToTarget.dot(beamDir);

            // Accepts centres up to 0.5 behind the origin or past the far end, so targets
            // straddling either cap still count.
            if (projectionLength >= -0.5 && projectionLength <= maxBeamDist + 0.5) {
                // Clamping measures distance to the segment, not the infinite line, so targets
                // past the ends are measured from the nearest cap.
                double clampedProjection = Math.max(0.0, Math.min(maxBeamDist, projectionLength));
                Vec3 closestPointOnBeam = sourcePos.add(beamDir.scale(clampedProjection));
                double distanceToAxisSq = targetCenter.distanceToSqr(closestPointOnBeam);
                // The hit radius grows by half the target's width; width 0.6 gives 1.45, squared
                // 2.1025, so a centre 1.4 from the axis (1.96) is hit.
                double effectiveHitRadius = beamRadius + (target.getBbWidth() * 0.5);

                if (distanceToAxisSq <= effectiveHitRadius * effectiveHitRadius) {
                    // Players get a player-attack source and other owners a mob-attack source,
                    // with the owner cast to LivingEntity.
                    target.hurt(owner instanceof Player p ? this.level().damageSources().playerAttack(p) : this.level().damageSources().mobAttack((LivingEntity)owner), damage);
                    
                    // Knockback is added on every hit tick (0.8 along look plus 0.1 up), and
                    // hurtMarked pushes the new velocity to the client.
                    Vec3 knockbackVelocity = look.scale(0.8).add(0, 0.1, 0);
                    target.setDeltaMovement(target.getDeltaMovement().add(knockbackVelocity));
                    target.hurtMarked = true;

                    // Crit particles use the beam's own age, so they appear every fourth tick.
                    if (this.level() instanceof ServerLevel sl && this.tickCount % 4 == 0) {
                        sl.sendParticles(ParticleTypes.CRIT, target.getX(), target.getEyeY(), target.getZ(), 4, 0.2, 0.2, 0.2, 0.1);
                    }
                }
            }
        }

        // Sound timing follows the owner's tick counter, not the beam's, so it sounds every sixth
        // owner tick.
        if (owner.tickCount % 6 == 0) {
            this.level().playSound(null, sourcePos.x, sourcePos.y, sourcePos.z, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 1.8f, 1.4f);
        }
    }
}
