package com.alverex.powercraft;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The throne standing behind the caster of the Celestial Throne domain. It only stands there and
 * glows; its presence is what the client reads for the golden fog. DomainExpansionEngine discards
 * it when the domain ends; it also removes itself if its owner is gone.
 */
public class CelestialThroneEntity extends Entity {
    /**
     * Kept on the server only and never synced, so the client never knows the owner. null means no
     * owner.
     */
    private UUID ownerUUID = null;

    public CelestialThroneEntity(EntityType<?> type, Level level) {
        super(type, level);
        // Fixed on the dais for the whole domain.
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    /**
     * Passing null clears the owner, so the throne removes itself at its next check.
     */
    public void setOwner(ServerPlayer owner) {
        this.ownerUUID = owner != null ? owner.getUUID() : null;
    }

    /**
     * Defines no synced fields of its own.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /**
     * Every damage source is refused, so nothing can hurt the throne away.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) { return false; }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // Seen from anywhere inside the 40-block domain and beyond (squared compare).
        return distance < 128.0 * 128.0;
    }

    @Override
    public void tick() {
        super.tick();
        // Zeroed every tick on both sides, so nothing can push the throne off the dais.
        this.setDeltaMovement(0, 0, 0);

        if (this.level().isClientSide) {
            // Divine light drifting up around the throne.
            if (this.tickCount % 2 == 0) {
                // Every other tick, within ±1.5 blocks horizontally. END_ROD rises from 0 to 3
                // blocks up, GLOW from half a block.
                double px = this.getX() + (this.random.nextDouble() - 0.5) * 3.0;
                double pz = this.getZ() + (this.random.nextDouble() - 0.5) * 3.0;
                this.level().addParticle(ParticleTypes.END_ROD, px, this.getY() + this.random.nextDouble() * 3.0, pz, 0, 0.03, 0);
                this.level().addParticle(ParticleTypes.GLOW, px, this.getY() + 0.5, pz, 0, 0.02, 0);
            }
            // The client stops here, so the owner check runs only on the server.
            return;
        }

        // Once a second: without a living owner (died, logged out, lost after a reload) the
        // throne does not stay behind.
        if (this.tickCount % 20 == 0 && this.level() instanceof ServerLevel sl) {
            // getEntity looks only in this level, so an owner in another dimension also counts as
            // gone.
            Entity owner = ownerUUID != null ? sl.getEntity(ownerUUID) : null;
            if (owner == null || !owner.isAlive()) {
                // Checks fall every 20 ticks, so an ownerless throne can remain for up to a
                // second.
                this.discard();
            }
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // A missing tag leaves ownerUUID null, so a throne saved without an owner is discarded at
        // its first check.
        if (tag.hasUUID("OwnerUUID")) this.ownerUUID = tag.getUUID("OwnerUUID");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerUUID != null) tag.putUUID("OwnerUUID", ownerUUID);
    }
}
