package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Fuga: a flame arrow that flies straight and bursts into fire on the first thing it hits,
 * burning and damaging everything around the impact except its shooter. Damage is dealt with the
 * arrow as the direct entity, so GojoTickHandler can recognise it.
 */
public class FugaArrowEntity extends ThrowableProjectile {
    /**
     * Targets are first collected in a 10-block cube, then kept only within 5 blocks (25 squared)
     * of the impact.
     */
    private static final double BLAST_RADIUS = 5.0;
    private static final float BLAST_DAMAGE = 30.0f;
    /**
     * An arrow that hits nothing burns out after 100 ticks (5 seconds).
     */
    private static final int MAX_LIFETIME = 100;

    /**
     * This flag is server-side only and is not saved.
     */
    private boolean exploded = false;

    public FugaArrowEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        // This constructor is used when the type creates the entity, so no-gravity must be set
        // here as well as in the shooter constructor.
        this.setNoGravity(true); // The arrow flies straight
    }

    public FugaArrowEntity(Level level, LivingEntity shooter) {
        super(PowerCraftMod.FUGA_ARROW.get(), shooter, level);
        this.setNoGravity(true);
    }

    /**
     * This override is required, although the arrow syncs no extra data.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        // super.tick moves the arrow and may run a hit that explodes and discards it, hence the
        // removal check.
        super.tick();
        if (this.isRemoved()) return;

        if (this.level().isClientSide) {
            // Fire trail behind the arrow
            for (int i = 0; i < 3; i++) {
                this.level().addParticle(ParticleTypes.FLAME,
                        this.getX() + (this.random.nextDouble() - 0.5) * 0.3,
                        this.getY() + (this.random.nextDouble() - 0.5) * 0.3,
                        this.getZ() + (this.random.nextDouble() - 0.5) * 0.3,
                        0, 0.01, 0);
            }
            this.level().addParticle(ParticleTypes.SMOKE, this.getX(), this.getY(), this.getZ(), 0, 0, 0);
            return;
        }

        // The arrow is discarded on tick 101 if nothing was hit.
        if (this.tickCount > MAX_LIFETIME) {
            this.discard();
        }
    }

    @Override
    protected void onHit(HitResult result) {
        // Hits are dispatched by type only; a MISS does nothing.
        if (result.getType() == HitResult.Type.BLOCK) {
            onHitBlock((BlockHitResult) result);
        } else if (result.getType() == HitResult.Type.ENTITY) {
            onHitEntity((EntityHitResult) result);
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        // The shooter cannot be hit by its own arrow.
        if (result.getEntity() == this.getOwner()) return;
        // The client ignores hits; only the server explodes the arrow.
        if (!this.level().isClientSide) {
            explode();
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        if (!this.level().isClientSide) {
            explode();
        }
    }

    private void explode() {
        // Both hit callbacks can fire in one tick; the blast happens once.
        if (exploded) return;
        exploded = true;

        Entity owner = this.getOwner();
        Vec3 pos = this.position();
        AABB area = new AABB(pos.x - BLAST_RADIUS, pos.y - BLAST_RADIUS, pos.z - BLAST_RADIUS,
                pos.x + BLAST_RADIUS, pos.y + BLAST_RADIUS, pos.z + BLAST_RADIUS);
        // With no owner, nothing is excluded. The arrow itself is not a LivingEntity, so it is
        // never a target.
        List<LivingEntity> targets = this.level().getEntitiesOfClass(LivingEntity.class, area,
                e -> e != owner && e.isAlive() && e.distanceToSqr(pos) <= BLAST_RADIUS * BLAST_RADIUS);
        for (LivingEntity target : targets) {
            // Each target takes 30 damage, then is set alight.
            target.hurt(this.damageSources().indirectMagic(this, owner), BLAST_DAMAGE);
            // 8 seconds of burning
            target.igniteForSeconds(8.0f);
        }

        // This always holds, since explode only runs on the server.
        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.EXPLOSION_EMITTER, pos.x, pos.y, pos.z, 1, 0, 0, 0, 0);
            sl.sendParticles(ParticleTypes.FLAME, pos.x, pos.y, pos.z, 120, 2.0, 1.5, 2.0, 0.15);
            sl.sendParticles(ParticleTypes.LAVA, pos.x, pos.y, pos.z, 20, 1.5, 1.0, 1.5, 0.0);
            sl.playSound(null, pos.x, pos.y, pos.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 2.0f, 0.7f);
            sl.playSound(null, pos.x, pos.y, pos.z, SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 2.0f, 0.6f);
        }
        this.discard();
    }
}
