/*
 * Drives a falling sword entity that drops by fallSpeed each tick until it reaches targetY, then
 * strikes once on the server and lingers. The synced IMPACTED flag splits tick into a falling
 * phase and a lingering phase on both sides, while clients only draw particles. The strike plays
 * sounds, sends a camera shake and particles, deals 120 magic damage to the tracked target, and
 * deals 40 to every living entity in a box around the sword except the owner and
 * IsmailsCloneEntity instances. After impact, a counter runs; unless persistent, the server
 * discards the sword after 80 ticks. All state goes through save data.
 */
package com.alverex.powercraft;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class CelestialSwordEntity extends Entity {
    /**
     * Kept in synced entity data so the client's copy also switches to the lingering phase; it is
     * written to and read from save data as well.
     */
    private static final EntityDataAccessor<Boolean> IMPACTED = SynchedEntityData.defineId(CelestialSwordEntity.class, EntityDataSerializers.BOOLEAN);

    private double targetY = 0;
    /**
     * Blocks moved per tick, with no collision. Example: a sword spawned 40 above targetY is at
     * targetY+0.0 after 20 ticks, the first tick where it is within 0.2 of the target.
     */
    private double fallSpeed = 2.0;
    private int impactTicks = 0;
    /**
     * A runtime entity id looked up with getEntity at impact; -1 means no main target.
     */
    private int targetEntityId = -1;
    /**
     * Entity spared by the splash damage; null spares nobody.
     */
    private java.util.UUID ownerUUID = null;
    /**
     * When true, the sword stays after impact instead of being discarded at 80 ticks.
     */
    private boolean persistent = false;

    public void setPersistent(boolean persistent) { this.persistent = persistent; }
    public boolean isPersistent() { return persistent; }

    public CelestialSwordEntity(EntityType<?> type, Level level) {
        super(type, level);
        // Position is set directly every tick, so physics is turned off.
        this.noPhysics = true;
    }

    public CelestialSwordEntity(Level level, double x, double startY, double z, double targetY, int targetEntityId, java.util.UUID ownerUUID) {
        this(PowerCraftMod.CELESTIAL_SWORD.get(), level);
        this.setPos(x, startY, z);
        this.targetY = targetY;
        this.targetEntityId = targetEntityId;
        this.ownerUUID = ownerUUID;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(IMPACTED, false);
    }

    @Override
    public void tick() {
        super.tick();
        boolean impacted = this.entityData.get(IMPACTED);

        if (!impacted) {
            // Moves straight down with no collision check, so the sword can pass through blocks on
            // its way to targetY.
            this.setPos(this.getX(), this.getY() - fallSpeed, this.getZ());

            if (this.level().isClientSide) {
                // Majestic trailing divine light
                this.level().addParticle(ParticleTypes.END_ROD, this.getX(), this.getY() + 1.5, this.getZ(), 0, 0.1, 0);
                this.level().addParticle(ParticleTypes.GLOW, this.getX(), this.getY() + 1.0, this.getZ(), 0, 0.05, 0);
            }

            // The 0.2 margin catches the step that lands just above the target, and the snap below
            // corrects any overshoot. Example: targetY 64 and Y 65.0 moves to 63.0, which is then
            // set back to 64.
            if (this.getY() <= targetY + 0.2) {
                this.setPos(this.getX(), targetY, this.getZ());
                // Setting the flag here means this branch and its damage run only on the tick of
                // impact.
                this.entityData.set(IMPACTED, true);

                if (!this.level().isClientSide && this.level() instanceof ServerLevel sl) {
                    // Thunderous screen shake and tectonic impact
                    sl.playSound(null, this.getX(), this.getY(), this.getZ(),
                            SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.PLAYERS, 2.2f, 1.4f);
                    sl.playSound(null, this.getX(), this.getY(), this.getZ(),
                            SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 1.8f, 1.5f);
                    CameraShakeHandler.sendCameraShake(sl, this.position(), 40.0, 20, 2.5f);

                    // Epic divine fracture explosion particles
                    sl.sendParticles(ParticleTypes.FLASH, this.getX(), this.getY() + 1.0, this.getZ(), 2, 0.1, 0.1, 0.1, 0.0);
                    sl.sendParticles(ParticleTypes.END_ROD, this.getX(), this.getY() + 0.5, this.getZ(), 40, 0.8, 0.3, 0.8, 0.15);
                    sl.sendParticles(ParticleTypes.GLOW, this.getX(), this.getY() + 0.8, this.getZ(), 30, 0.6, 0.4, 0.6, 0.08);

                    // Deal 60 hearts main target damage
                    if (targetEntityId != -1) {
                        Entity target = sl.getEntity(targetEntityId);
                        if (target instanceof LivingEntity living && living.isAlive()) {
                            // 120 damage is the 60 hearts the comment above gives.
                            living.hurt(sl.damageSources().magic(), 120.0f);
                            // Clears the hurt cooldown so the splash hit below, which can reach
                            // the same entity, is not blocked by it.
                            living.invulnerableTime = 0;
                            sl.sendParticles(ParticleTypes.FLASH, living.getX(), living.getY() + 1.0, living.getZ(), 1, 0, 0, 0, 0);
                        }
                    }

                    // Radial divine splash damage: 20 hearts (40 damage)
                    AABB splashBox = this.getBoundingBox().inflate(4.0, 2.0, 4.0);
                    // The box is the sword's bounds grown by 4 blocks on each horizontal side and
                    // 2 vertically. The main target is not excluded, so it can take both hits.
                    List<LivingEntity> nearby = sl.getEntitiesOfClass(LivingEntity.class, splashBox, e ->
                            e.isAlive() &&
                            (ownerUUID == null || !e.getUUID().equals(ownerUUID)) &&
                            !(e instanceof IsmailsCloneEntity)
                    );

                    for (LivingEntity e : nearby) {
                        e.hurt(sl.damageSources().magic(), 40.0f); // Area splash: 20 Hearts
                    }
                }
            }
        } else {
            // Counts lingering ticks; it is saved, so a reload resumes the countdown.
            impactTicks++;
            // Draws one beam particle every 4th tick on the client.
            if (this.level().isClientSide && impactTicks % 4 == 0) {
                // Residual radiant beams flowing on impact structure
                this.level().addParticle(ParticleTypes.END_ROD, this.getX(), this.getY() + 2.0, this.getZ(), 0, 0.04, 0);
            }
            // At 20 ticks per second, 80 ticks is 4 seconds after impact.
            if (!persistent && impactTicks >= 80) {
                if (!this.level().isClientSide && this.level() instanceof ServerLevel sl) {
                    sl.sendParticles(ParticleTypes.END_ROD, this.getX(), this.getY() + 1.5, this.getZ(), 25, 0.3, 0.8, 0.3, 0.05);
                    // Runs on the server only; clients drop their copy when the server removes it.
                    this.discard();
                }
            }
        }
    }

    /**
     * Keys mirror addAdditionalSaveData. OwnerUUID is only read when present, so a sword saved
     * without an owner keeps null.
     */
    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        this.targetY = tag.getDouble("TargetY");
        this.fallSpeed = tag.getDouble("FallSpeed");
        this.impactTicks = tag.getInt("ImpactTicks");
        this.targetEntityId = tag.getInt("TargetEntityId");
        this.persistent = tag.getBoolean("Persistent");
        this.entityData.set(IMPACTED, tag.getBoolean("Impacted"));
        if (tag.hasUUID("OwnerUUID")) this.ownerUUID = tag.getUUID("OwnerUUID");
    }
    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putDouble("TargetY", targetY); tag.putDouble("FallSpeed", fallSpeed);
        tag.putInt("ImpactTicks", impactTicks); tag.putInt("TargetEntityId", targetEntityId);
        tag.putBoolean("Persistent", persistent);
        tag.putBoolean("Impacted", this.entityData.get(IMPACTED));
        if (ownerUUID != null) tag.putUUID("OwnerUUID", ownerUUID);
    }

    public boolean isImpacted() { return this.entityData.get(IMPACTED); }
}
