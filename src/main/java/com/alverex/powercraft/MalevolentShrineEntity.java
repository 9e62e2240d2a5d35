package com.alverex.powercraft;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The shrine that stands behind Sukuna while his shrine technique or domain runs. It only stands
 * and smoulders: the slashes are dealt by the boss or by the domain engine. A player's shrine is
 * discarded by DomainExpansionEngine when the domain ends; nothing discards the boss's shrine, so
 * a shrine with a non-player owner removes itself after the boss's 200-tick shrine window.
 */
public class MalevolentShrineEntity extends Entity {
    /**
     * Matches shrineActiveTicks in SukunaBossEntity.performMalevolentShrine.
     */
    private static final int NON_PLAYER_LIFETIME = 200;

    /**
     * With no owner, the shrine vanishes at the first once-a-second check.
     */
    private UUID ownerUUID = null;
    /**
     * True when the owner is not a player; only such shrines time out on their own.
     */
    private boolean timed = false;
    /**
     * This counts server ticks only and is saved, so a reload resumes the count rather than
     * restarting it as tickCount would.
     */
    private int lifeTicks = 0;

    public MalevolentShrineEntity(EntityType<?> type, Level level) {
        super(type, level);
        // The shrine is fixed where it was placed.
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    public void setOwner(LivingEntity owner) {
        this.ownerUUID = owner != null ? owner.getUUID() : null;
        // A null owner also counts as timed, since null is not a Player.
        this.timed = !(owner instanceof Player);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public boolean hurt(DamageSource source, float amount) { return false; }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // The model is drawn very large, so it stays visible up to 128 blocks (squared compare).
        return distance < 128.0 * 128.0;
    }

    @Override
    public void tick() {
        super.tick();
        // The velocity is cleared every tick so nothing can move the shrine.
        this.setDeltaMovement(0, 0, 0);

        if (this.level().isClientSide) {
            // Embers rising around the base of the shrine.
            if (this.tickCount % 2 == 0) {
                // Embers rise from a random spot in a 6 by 6 square centred on the shrine.
                double px = this.getX() + (this.random.nextDouble() - 0.5) * 6.0;
                double pz = this.getZ() + (this.random.nextDouble() - 0.5) * 6.0;
                this.level().addParticle(ParticleTypes.SOUL_FIRE_FLAME, px, this.getY() + 0.2, pz, 0, 0.06, 0);
                this.level().addParticle(ParticleTypes.LARGE_SMOKE, px, this.getY() + 1.0, pz, 0, 0.03, 0);
            }
            return;
        }

        lifeTicks++;
        // A timed shrine lives server ticks 1 through 200.
        if (timed && lifeTicks >= NON_PLAYER_LIFETIME) {
            vanish();
            return;
        }

        // Once a second: a shrine whose owner is gone or dead (died, logged out, another
        // dimension, or lost after a reload) does not stay behind.
        if (lifeTicks % 20 == 0 && this.level() instanceof ServerLevel sl) {
            // getEntity only finds an entity loaded in this level. An owner in another dimension
            // or logged out comes back null.
            Entity owner = ownerUUID != null ? sl.getEntity(ownerUUID) : null;
            if (owner == null || !owner.isAlive()) {
                vanish();
            }
        }
    }

    private void vanish() {
        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.LARGE_SMOKE, this.getX(), this.getY() + 2.0, this.getZ(), 40, 2.0, 2.0, 2.0, 0.05);
        }
        this.discard();
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // A tag without an owner leaves the UUID null, so the shrine vanishes at the next check.
        // Missing Timed and LifeTicks keys read as false and 0.
        if (tag.hasUUID("OwnerUUID")) this.ownerUUID = tag.getUUID("OwnerUUID");
        this.timed = tag.getBoolean("Timed");
        this.lifeTicks = tag.getInt("LifeTicks");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerUUID != null) tag.putUUID("OwnerUUID", ownerUUID);
        tag.putBoolean("Timed", timed);
        tag.putInt("LifeTicks", lifeTicks);
    }
}
