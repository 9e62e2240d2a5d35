/*
 * Visual-only angel entity that ignores physics, gravity, collision and damage. Its target
 * position, alpha and phase are synced to clients through entity data. Each tick it turns to face
 * the target. On the client it spawns glow particles and, from phase 2 on, a particle beam toward
 * a point above the target. The server counts down lifeTicks and removes it. The owner UUID and
 * the remaining life are kept only on the server and in saved NBT.
 */
package com.alverex.powercraft;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public class SeraphAngelEntity extends Entity {
    /**
     * BlockPos.ZERO acts as "no target": tick skips turning and the beam when the target equals
     * it.
     */
    private static final EntityDataAccessor<BlockPos> TARGET_POS = SynchedEntityData.defineId(SeraphAngelEntity.class, EntityDataSerializers.BLOCK_POS);
    /**
     * Kept between 0 and 1 by setAlpha.
     */
    private static final EntityDataAccessor<Float> ALPHA = SynchedEntityData.defineId(SeraphAngelEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Integer> PHASE = SynchedEntityData.defineId(SeraphAngelEntity.class, EntityDataSerializers.INT);

    /**
     * Not synced, so clients never see the owner; only NBT keeps it.
     */
    private java.util.UUID ownerUUID;
    /**
     * Counts down on the server only; 240 ticks is 12 seconds.
     */
    private int lifeTicks = 240;

    public SeraphAngelEntity(EntityType<?> type, net.minecraft.world.level.Level level) {
        super((EntityType<SeraphAngelEntity>) type, level);
        // With noPhysics and no gravity, the entity stays where it is placed.
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    @Override
    protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
        builder.define(TARGET_POS, net.minecraft.core.BlockPos.ZERO);
        builder.define(ALPHA, 1.0F);
        builder.define(PHASE, 0);
    }

    public void setTargetPos(BlockPos pos) {
        this.entityData.set(TARGET_POS, pos);
    }

    public BlockPos getTargetPos() {
        return this.entityData.get(TARGET_POS);
    }

    public void setAlpha(float alpha) {
        // Clamped into [0, 1], e.g. 1.5 is stored as 1.0 and -0.2 as 0.0.
        this.entityData.set(ALPHA, Math.max(0.0F, Math.min(1.0F, alpha)));
    }

    public float getAlpha() {
        return this.entityData.get(ALPHA);
    }

    public void setPhase(int phase) {
        this.entityData.set(PHASE, phase);
    }

    public int getPhase() {
        return this.entityData.get(PHASE);
    }

    public void setOwnerUUID(java.util.UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    public java.util.UUID getOwnerUUID() {
        return this.ownerUUID;
    }

    @Override
    public boolean isAttackable() { return false; }
    @Override
    public boolean isPickable() { return false; }
    @Override
    public boolean isPushable() { return false; }
    @Override
    public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) { return false; }
    @Override
    public boolean canBeCollidedWith() { return false; }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // The argument is a squared distance, so the entity renders within 256 blocks.
        return distance < 256 * 256;
    }

    @Override
    public void tick() {
        super.tick();
        BlockPos target = getTargetPos();
        
        // Always rotate body horizontally to look at target
        if (target != null && !target.equals(BlockPos.ZERO)) {
            double dx = target.getX() + 0.5 - this.getX();
            double dz = target.getZ() + 0.5 - this.getZ();
            // Matches the game's yaw convention, where 0 faces +z. A target due +x gives dx>0 and
            // dz=0, so the yaw is atan2(-dx, 0) = -90°.
            float targetYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
            
            // rotate body yaw with no elevation pitch
            this.setYRot(targetYaw);
            // Setting the previous yaw too stops rendering from interpolating, so the turn snaps.
            this.yRotO = targetYaw;
        }

        if (level().isClientSide) {
            // Spawn particles around the angel body, up to 10 blocks above its base
            if (tickCount % 2 == 0) {
                double px = this.getX() + (this.random.nextDouble() - 0.5) * 4.0;
                double py = this.getY() + random.nextDouble() * 10.0; 
                double pz = this.getZ() + (this.random.nextDouble() - 0.5) * 4.0;
                
                level().addParticle(net.minecraft.core.particles.ParticleTypes.END_ROD, px, py, pz, 0.0, 0.02, 0.0);
                if (tickCount % 4 == 0) {
                    level().addParticle(net.minecraft.core.particles.ParticleTypes.GLOW, px, py, pz, 0.0, 0.01, 0.0);
                }
            }

            // Trace the magic beam from phase 2 on, aimed at the target coordinates
            if (getPhase() >= 2 && target != null && !target.equals(BlockPos.ZERO)) {
                Vec3 start = this.position().add(0, 6.0, 0); // 6.0 blocks above the angel's position
                Vec3 end = new Vec3(target.getX() + 0.5, target.getY() + 15.0, target.getZ() + 0.5); // 15 blocks above target block
                Vec3 dir = end.subtract(start);
                double length = dir.length();
                // Skipped when the ends nearly coincide, which avoids normalizing a near-zero
                // vector.
                if (length > 0.1) {
                    Vec3 norm = dir.normalize();
                    // Four random points along the beam each tick. Each spark drifts along the
                    // beam at 0.4 speed, and about 30% of points also get an end-rod particle.
                    for (int i = 0; i < 4; i++) {
                        double travel = random.nextDouble() * length;
                        Vec3 p = start.add(norm.scale(travel));
                        level().addParticle(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK, p.x, p.y, p.z, norm.x * 0.4, norm.y * 0.4, norm.z * 0.4);
                        if (random.nextFloat() < 0.3f) {
                            level().addParticle(net.minecraft.core.particles.ParticleTypes.END_ROD, p.x, p.y, p.z, 0.0, 0.0, 0.0);
                        }
                    }
                }
            }

            // Clients stop here, so only the server counts down life and discards the entity.
            return;
        }
        // Pre-decrement: starting at 240, the entity is discarded on its 240th server tick.
        if (--lifeTicks <= 0) this.discard();
    }

    @Override
    protected void readAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
        if (tag.hasUUID("Owner")) this.ownerUUID = tag.getUUID("Owner");
        if (tag.contains("TargetX")) setTargetPos(new BlockPos(tag.getInt("TargetX"), tag.getInt("TargetY"), tag.getInt("TargetZ")));
        // A tag without LifeTicks reads as 0, so the next server tick discards the entity.
        this.lifeTicks = tag.getInt("LifeTicks");
    }

    @Override
    protected void addAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
        BlockPos target = getTargetPos();
        // The target is always defined, so an unset ZERO target is also saved and loaded back as
        // ZERO.
        if (target != null) {
            tag.putInt("TargetX", target.getX());
            tag.putInt("TargetY", target.getY());
            tag.putInt("TargetZ", target.getZ());
        }
        tag.putInt("LifeTicks", lifeTicks);
    }
}
