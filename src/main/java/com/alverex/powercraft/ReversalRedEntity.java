/*
 * A gravity-free thrown projectile with no synced data. On the client it trails red dust, lava and
 * a circling flame ring, and on the server it is removed after 200 ticks of flight. Whatever it
 * hits triggers detonate on the server: each living entity nearby, except the thrower, takes 14
 * magic damage and is knocked outward and upward from the hit point. Explosion sounds and
 * particles follow, and then the projectile is removed.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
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
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * ReversalRedEntity
 * Havada süzülerek giden, çarptığı yere kırmızı bir patlama üfleyip mobları fırlatan projectile.
 */
public class ReversalRedEntity extends ThrowableProjectile {

    /**
     * Constructor used when the game builds the entity from its type, for example on loading. It
     * still turns gravity off, so the flight stays straight either way.
     */
    public ReversalRedEntity(EntityType<? extends ThrowableProjectile> entityType, Level level) {
        super(entityType, level);
        this.setNoGravity(true);
    }

    /**
     * Constructor for firing. It records the shooter as owner, which detonate later uses to spare
     * them.
     */
    public ReversalRedEntity(Level level, LivingEntity shooter) {
        super(PowerCraftMod.REVERSAL_RED.get(), shooter, level);
        this.setNoGravity(true);
    }

    /**
     * Left empty because the entity keeps no synced fields of its own.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();

        if (level().isClientSide) {
            // Saçılan kırmızı duman ve toz partikülleri
            for (int i = 0; i < 4; i++) {
                // Each of the four dust puffs is offset by up to 0.2 blocks on each axis around
                // the projectile.
                double px = this.getX() + (random.nextDouble() - 0.5) * 0.4;
                double py = this.getY() + (random.nextDouble() - 0.5) * 0.4;
                double pz = this.getZ() + (random.nextDouble() - 0.5) * 0.4;
                // Neon kırmızı toz partikülü
                DustParticleOptions redDust = new DustParticleOptions(new Vector3f(1.0f, 0.05f, 0.05f), 1.8f);
                level().addParticle(redDust, px, py, pz, 0, 0.02, 0);
                
                // Parlayan lav partikülleri
                if (i % 2 == 0) {
                    // Only iterations 0 and 2 pass the even check, so two lava particles are added
                    // per tick.
                    level().addParticle(ParticleTypes.LAVA, px, py, pz, 0, 0, 0);
                }
            }
            
            // Etrafında dönen alev halkası
            double ringRadius = 0.7;
            // The ring turns 0.6 radians per tick, wrapped into one full turn.
            double angle = (this.tickCount * 0.6) % (2.0 * Math.PI);
            for (int i = 0; i < 4; i++) {
                // The four flames sit a quarter turn apart, at 0, 90, 180 and 270 degrees from the
                // current angle.
                double curAngle = angle + (i * Math.PI / 2.0);
                double rx = this.getX() + Math.cos(curAngle) * ringRadius;
                double ry = this.getY() + (random.nextDouble() - 0.5) * 0.2;
                double rz = this.getZ() + Math.sin(curAngle) * ringRadius;
                level().addParticle(ParticleTypes.FLAME, rx, ry, rz, 0, 0.01, 0);
            }
        }

        // Removal is left to the server. With the strict greater-than, an unhit projectile lasts
        // until its 201st tick.
        if (!this.level().isClientSide && this.tickCount > 200) {
            this.discard();
        }
    }

    /**
     * Runs only on the server. The hit position is the centre for knockback and effects, while the
     * search box below follows the projectile's own bounds.
     */
    private void detonate(HitResult result) {
        if (this.level().isClientSide) return;
        Vec3 hitPos = result.getLocation();

        double radius = 5.5;
        // The box is the projectile's bounding box grown by 5.5 blocks on each side. That makes it
        // a cube, so entities in its corners beyond 5.5 blocks are still caught.
        List<Entity> list = this.level().getEntities(this, this.getBoundingBox().inflate(radius));
        Entity owner = this.getOwner();

        for (Entity e : list) {
            // Skips the thrower, anything that is not a LivingEntity, and dead entities.
            if (e != owner && e instanceof LivingEntity living && e.isAlive()) {
                // Kırmızı patlama hasarı
                living.hurt(this.damageSources().magic(), 14.0f);
                
                // Mobları patlama merkezinden savur
                Vec3 diff = living.position().subtract(hitPos);
                double dist = diff.length();
                // An entity almost exactly at the hit point would give a zero vector that cannot
                // be normalised, so it is pushed straight up instead.
                if (dist < 0.1) {
                    diff = new Vec3(0, 1, 0);
                }
                // Push strength falls by 0.3 per block of distance and never drops below 0.4. For
                // example, 2 blocks gives 1.6, and 6 or more blocks gives 0.4.
                double force = Math.max(0.4, 2.2 - (dist * 0.3));
                Vec3 pushVec = diff.normalize().scale(force);
                
                // Hem yanlara hem de gökyüzüne havaya fırlat
                living.setDeltaMovement(living.getDeltaMovement().add(pushVec.x, pushVec.y + 0.5, pushVec.z));
                // Flags the new velocity so it is sent to clients; without it the knockback may
                // not show up for the player being hit.
                living.hurtMarked = true;
            }
        }

        // Patlama sesleri
        this.level().playSound(null, hitPos.x, hitPos.y, hitPos.z, 
            SoundEvents.GENERIC_EXPLODE, SoundSource.PLAYERS, 1.3f, 0.7f);
        this.level().playSound(null, hitPos.x, hitPos.y, hitPos.z, 
            SoundEvents.DRAGON_FIREBALL_EXPLODE, SoundSource.PLAYERS, 1.0f, 1.2f);

        // Görsel patlama daireleri ve partiküller
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
                hitPos.x, hitPos.y, hitPos.z, 2, 0, 0, 0, 0);
            serverLevel.sendParticles(ParticleTypes.LAVA,
                hitPos.x, hitPos.y, hitPos.z, 25, 0.6, 0.6, 0.6, 0.15);
            
            // Dışa doğru yayılan kırmızı patlama tozu
            DustParticleOptions redDustBoom = new DustParticleOptions(new Vector3f(1.0f, 0.05f, 0.05f), 2.5f);
            for (int i = 0; i < 24; i++) {
                // Splits a full turn into 24 steps of 15 degrees. The cosine and sine, scaled to
                // 0.6, become the spread arguments for that step's dust and flame.
                double a = ((double)i * Math.PI * 2) / 24;
                double vx = Math.cos(a) * 0.6;
                double vz = Math.sin(a) * 0.6;
                serverLevel.sendParticles(redDustBoom,
                    hitPos.x, hitPos.y + 0.2, hitPos.z, 2, vx, 0.05, vz, 0.4);
                serverLevel.sendParticles(ParticleTypes.FLAME,
                    hitPos.x, hitPos.y + 0.2, hitPos.z, 1, vx, 0.05, vz, 0.3);
            }
        }

        // Discarded right after detonating, so each projectile explodes only once.
        this.discard();
    }

    /**
     * Every hit, on an entity or a block, goes to the same detonation.
     */
    @Override
    protected void onHit(HitResult result) {
        this.detonate(result);
    }
}
