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
 * A small ki blast fired by Goku in bursts. It flies straight from the shooter's eyes along the
 * given direction and pops on the first thing it hits. The Ultra Instinct variant is faster, more
 * accurate and hits harder.
 */
public class KiBlastEntity extends ThrowableProjectile {
    /**
     * A blast that hits nothing fades after 60 ticks (3 seconds).
     */
    private static final int MAX_LIFETIME = 60;

    private boolean uiVariant = false;

    /**
     * Both constructors turn gravity off, so the blast flies straight whichever way the entity is
     * created.
     */
    public KiBlastEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        this.setNoGravity(true);
    }

    public KiBlastEntity(Level level, LivingEntity shooter, Vec3 direction, boolean uiVariant) {
        super(PowerCraftMod.KI_BLAST.get(), shooter, level);
        this.setNoGravity(true);
        this.uiVariant = uiVariant;
        // A zero-length direction cannot be normalised, so it falls back to the shooter's look.
        // The threshold is a length of 0.001.
        Vec3 dir = direction.lengthSqr() < 1.0E-6 ? shooter.getLookAngle() : direction.normalize();
        // Starts just in front of the eyes so it does not clip the shooter.
        Vec3 start = shooter.getEyePosition().add(dir.scale(0.8));
        // It starts 0.1 below the point in front of the eyes.
        this.setPos(start.x, start.y - 0.1, start.z);
        // The Ultra Instinct blast flies 2.6 blocks per tick with no spread. The normal blast
        // flies 2.0 with inaccuracy 1.
        this.shoot(dir.x, dir.y, dir.z, uiVariant ? 2.6f : 2.0f, uiVariant ? 0.0f : 1.0f);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();
        // super.tick may already have hit something and discarded the blast.
        if (this.isRemoved()) return;

        // The client only draws the trail; the lifetime is enforced on the server. The blast is
        // discarded at tickCount 61.
        if (this.level().isClientSide) {
            this.level().addParticle(ParticleTypes.ELECTRIC_SPARK, this.getX(), this.getY(), this.getZ(), 0, 0, 0);
            return;
        }
        if (this.tickCount > MAX_LIFETIME) {
            this.discard();
        }
    }

    /**
     * A MISS result does nothing here.
     */
    @Override
    protected void onHit(HitResult result) {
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
        // Goku never fights players or his fellow heroes, so his blasts fly through them (and
        // through himself) instead of popping.
        if (target == owner) return;
        // Only a non-player owner's blasts pass through these targets. A blast fired by a player
        // hits them.
        if (!(owner instanceof Player) && (target instanceof Player || target instanceof SummonedGokuEntity
                || target instanceof SummonedGojoEntity || target instanceof WanderingGokuEntity
                || target instanceof WanderingGojoEntity || target instanceof WanderingMasterEntity)) {
            return;
        }
        // Damage and the burst happen only on the server; the discard reaches clients from there.
        if (this.level().isClientSide) return;

        if (target instanceof LivingEntity living) {
            // The blast is the direct source and the owner is the cause. The owner may be null.
            living.hurt(this.damageSources().indirectMagic(this, owner), uiVariant ? 20.0f : 14.0f);
            // Small push along the flight
            Vec3 push = this.getDeltaMovement().normalize().scale(0.4);
            // The lift is a fixed 0.1 rather than the flight's Y, so even a downward shot lifts
            // the target a little.
            living.setDeltaMovement(living.getDeltaMovement().add(push.x, 0.1, push.z));
            // This flag makes the changed velocity get sent to the client.
            living.hurtMarked = true;
        }
        // Non-living targets still pop the blast.
        burst();
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        if (!this.level().isClientSide) {
            burst();
        }
    }

    private void burst() {
        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(uiVariant ? ParticleTypes.END_ROD : ParticleTypes.FLASH, this.getX(), this.getY(), this.getZ(), uiVariant ? 10 : 1, 0.2, 0.2, 0.2, 0.05);
            sl.sendParticles(ParticleTypes.EXPLOSION, this.getX(), this.getY(), this.getZ(), 1, 0, 0, 0, 0);
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 0.6f, 1.8f);
        }
        this.discard();
    }
}
