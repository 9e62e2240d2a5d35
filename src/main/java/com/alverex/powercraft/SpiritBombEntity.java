/*
 * A throwable orb. Each client tick it draws a shrinking sphere of particles whose size grows with
 * its power. On impact on the server it explodes and summons lightning, then damages and flings
 * every living entity near the hit point except the thrower, and removes itself. The power value
 * is synced entity data, so the client's particle size matches the server's damage numbers.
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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class SpiritBombEntity extends ThrowableProjectile {
    /**
     * Synced so clients can read the power for particle sizing. Entities built through the
     * type-only constructor keep the default of 1.0.
     */
    private static final EntityDataAccessor<Float> DATA_POWER =
            SynchedEntityData.defineId(SpiritBombEntity.class, EntityDataSerializers.FLOAT);

    public SpiritBombEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        // Gravity stays on, so the bomb falls in an arc.
        this.setNoGravity(false);
    }

    public SpiritBombEntity(Level level, LivingEntity shooter, float power) {
        super(PowerCraftMod.SPIRIT_BOMB.get(), shooter, level);
        this.setNoGravity(false);
        // Power is stored after super has run, once the synced data exists.
        this.entityData.set(DATA_POWER, power);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_POWER, 1.0f);
    }

    public float getPower() {
        return this.entityData.get(DATA_POWER);
    }

    @Override
    public void tick() {
        super.tick();

        if (this.level().isClientSide) {
            Vec3 pos = this.position();
            float power = this.getPower();
            // With power 1 the sphere radius is 2.2 blocks and 16 particles are drawn per tick;
            // power 2 gives 2.9 blocks and 22.
            double r = 1.5 + (power * 0.7);
            int particleCount = 10 + (int)(power * 6);

            // Ruh Küresi partikülleri
            for (int i = 0; i < particleCount; i++) {
                double u = this.random.nextDouble();
                double v = this.random.nextDouble();
                double theta = u * 2.0 * Math.PI;
                // Taking phi as the arccos of a uniform value in -1..1 spreads points evenly over
                // the sphere's surface rather than bunching them at the poles.
                double phi = Math.acos(2.0 * v - 1.0);

                double x = r * Math.sin(phi) * Math.cos(theta);
                double y = r * Math.sin(phi) * Math.sin(theta);
                double z = r * Math.cos(phi);

                // The velocity is the offset negated and scaled by 0.03, so each end-rod particle
                // drifts toward the center.
                this.level().addParticle(ParticleTypes.END_ROD,
                        pos.x + x, pos.y + y, pos.z + z,
                        -x * 0.03, -y * 0.03, -z * 0.03);
                this.level().addParticle(ParticleTypes.SOUL_FIRE_FLAME,
                        pos.x + x, pos.y + y, pos.z + z,
                        0.0, 0.0, 0.0);
            }

            // iç parlama
            for (int i = 0; i < 4; i++) {
                // Each offset is uniform in plus or minus 0.4 × r, so the glow stays inside the
                // shell.
                double cx = (this.random.nextDouble() - 0.5) * (r * 0.8);
                double cy = (this.random.nextDouble() - 0.5) * (r * 0.8);
                double cz = (this.random.nextDouble() - 0.5) * (r * 0.8);
                this.level().addParticle(ParticleTypes.GLOW,
                        pos.x + cx, pos.y + cy, pos.z + cz,
                        0.0, 0.0, 0.0);
            }

            // On even ticks only, which halves the flashes.
            if (this.tickCount % 2 == 0) {
                this.level().addParticle(ParticleTypes.FLASH, pos.x, pos.y, pos.z, 0.0, 0.0, 0.0);
                this.level().addParticle(ParticleTypes.ELECTRIC_SPARK, pos.x, pos.y, pos.z, 0.0, 0.1, 0.0);
            }
        }
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // Only the server applies damage and removal; clients see the results through the sent
        // particles, sounds and entity updates.
        if (!this.level().isClientSide && this.level() instanceof ServerLevel serverLevel) {
            Vec3 pos = this.position();
            float power = this.getPower();
            // getOwner can return null, for example once the thrower is gone; the damage code
            // below handles a null shooter.
            LivingEntity shooter = (LivingEntity) this.getOwner();

            // power'a göre dev patlama
            float explosionRadius = 4.0f + power * 3.5f;

            // BLOCK interaction lets this explosion break terrain. Power 1 gives a radius of 7.5.
            serverLevel.explode(this, pos.x, pos.y, pos.z, explosionRadius,
                    true, Level.ExplosionInteraction.BLOCK);

            // Power 1 sends 11 emitter particles and 4 sonic-boom particles.
            int emitterCount = 6 + (int)(power * 5);
            serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
                    pos.x, pos.y, pos.z, emitterCount, 2.5, 2.5, 2.5, 0.0);
            serverLevel.sendParticles(ParticleTypes.FLASH,
                    pos.x, pos.y, pos.z, 6, 1.0, 1.0, 1.0, 0.0);
            serverLevel.sendParticles(ParticleTypes.SONIC_BOOM,
                    pos.x, pos.y, pos.z, 3 + (int)power, 1.0, 1.0, 1.0, 0.0);

            LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(serverLevel);
            if (bolt != null) {
                bolt.moveTo(pos);
                serverLevel.addFreshEntity(bolt);
            }

            serverLevel.playSound(null, pos.x, pos.y, pos.z,
                    SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 5.0f, 0.5f);
            serverLevel.playSound(null, pos.x, pos.y, pos.z,
                    SoundEvents.END_PORTAL_SPAWN, SoundSource.PLAYERS, 4.0f, 0.8f);
            serverLevel.playSound(null, pos.x, pos.y, pos.z,
                    SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 4.0f, 1.0f);

            // The damage area is much larger than the explosion: power 1 gives 14.5 blocks
            // sideways and upward, but only 0.8 × 14.5 = 11.6 downward.
            double radius = 10.0 + power * 4.5;
            AABB boomBox = new AABB(pos.x - radius, pos.y - radius * 0.8, pos.z - radius,
                    pos.x + radius, pos.y + radius, pos.z + radius);

            // The predicate already excludes the shooter and dead entities.
            List<LivingEntity> targets = serverLevel.getEntitiesOfClass(LivingEntity.class, boomBox,
                    e -> e != shooter && e.isAlive());

            for (LivingEntity target : targets) {
                if (target == shooter) continue;

                double dist = target.position().distanceTo(pos);
                float maxDamage = 60.0f + power * 45.0f;
                // Damage drops linearly to half of the maximum at the box's side distance and
                // never goes below 35. For power 1, the maximum is 105: a target at 0 blocks takes
                // 105, and one at 14.5 blocks takes 105 − 14.5 × 3.62 = 52.5.
                float damage = (float) Math.max(35.0, maxDamage - dist * (maxDamage / radius * 0.5));
                // A player thrower gets player-attack damage, so kills are credited to that
                // player.
                if (shooter instanceof Player player) {
                    target.hurt(serverLevel.damageSources().playerAttack(player), damage);
                } else {
                    // With no shooter, the target itself is named as the mob source so the damage
                    // source is never built from null.
                    target.hurt(serverLevel.damageSources().mobAttack(shooter != null ? shooter : target), damage);
                }

                // The push points away from the center with strength 2 + 0.8 × power, plus an
                // upward 0.8 + 0.3 × power. A target exactly at the center normalizes to zero and
                // gets only the lift.
                Vec3 push = target.position().subtract(pos).normalize()
                        .scale(2.0 + power * 0.8)
                        .add(0.0, 0.8 + power * 0.3, 0.0);
                target.setDeltaMovement(target.getDeltaMovement().add(push));
                // Flags the velocity change so it is sent to clients; without it, players would
                // not see the knockback.
                target.hurtMarked = true;
            }

            // Removed only on the server branch; the client copy goes away when the removal syncs.
            this.discard();
        }
    }
}
