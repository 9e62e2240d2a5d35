/*
 * Flaming projectile whose single synced power value scales every effect it produces. While it
 * flies, each client tick scatters flame and lava particles around it, and each server tick burns
 * and hurts living entities near it, skipping its owner. Hitting anything on the server makes an
 * explosion, deals area fire damage, scatters fire blocks and then removes the projectile. The
 * server discards it after 200 ticks whether or not it has hit anything.
 */
package com.alverex.powercraft;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.HitResult;

public class CruelSunEntity extends ThrowableProjectile {
    
    /**
     * Synced float that clients read for particle spread and render scale. It must be defined in
     * defineSynchedData before getPower or setPower is used.
     */
    private static final EntityDataAccessor<Float> DATA_POWER =
            SynchedEntityData.defineId(CruelSunEntity.class, EntityDataSerializers.FLOAT);
    
    /**
     * Constructor used by the entity type factory. Power keeps its default of 0 until a synced
     * value arrives or setPower is called.
     */
    public CruelSunEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }
    
    /**
     * Power is set after super so that entityData has already been built with DATA_POWER.
     */
    public CruelSunEntity(Level level, LivingEntity shooter, float power) {
        super(PowerCraftMod.CRUEL_SUN.get(), shooter, level);
        this.setPower(power);
    }
    
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // A default of 0 gives the smallest radii and damage in every formula below.
        builder.define(DATA_POWER, 0.0f);
    }
    
    public float getPower() {
        return this.entityData.get(DATA_POWER);
    }
    
    public void setPower(float power) {
        this.entityData.set(DATA_POWER, power);
    }
    
    @Override
    public void tick() {
        super.tick();
        
        // Client side effects
        if (this.level().isClientSide) {
            // The particle cube grows with power; at power 0.5 it is 0.3 + 0.9 = 1.2 blocks wide,
            // centred on the projectile.
            float size = 0.3f + getPower() * 1.8f;
            for (int i = 0; i < 5; i++) {
                double px = this.getX() + (this.random.nextDouble() - 0.5) * (double) size;
                double py = this.getY() + (this.random.nextDouble() - 0.5) * (double) size;
                double pz = this.getZ() + (this.random.nextDouble() - 0.5) * (double) size;
                this.level().addParticle(ParticleTypes.FLAME, px, py, pz, 0.0, 0.02, 0.0);
                // About 30% of the flame particles also get a lava particle at the same point.
                if (this.random.nextFloat() < 0.3f) {
                    this.level().addParticle(ParticleTypes.LAVA, px, py, pz, 0.0, 0.0, 0.0);
                }
            }
        } else {
            // Server side damage
            float radius = 1.5f + getPower() * 2.5f;
            // The inflated bounding box makes the area a box, not a sphere. At power 1 it reaches
            // 1.5 + 2.5 = 4 blocks beyond the hitbox on each axis.
            for (LivingEntity entity : this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(radius))) {
                // Comparison is by identity with getOwner(), so a projectile without an owner
                // hurts everything in range.
                if (entity != this.getOwner()) {
                    // Set entities on fire continuously
                    entity.setRemainingFireTicks(60);
                    // The fire timer is reset to 60 ticks every tick instead of added to, so
                    // targets burn for 3 seconds after leaving the area. Damage at power 1 is 3 +
                    // 5 = 8.
                    entity.hurt(this.level().damageSources().inFire(), 3.0f + (getPower() * 5.0f));
                }
            }
        }
        
        // Timeout (after 10 seconds)
        if (!this.level().isClientSide && this.tickCount > 200) {
            // This runs on the server when tickCount reaches 201, which is about 10 seconds at 20
            // ticks per second.
            this.discard();
        }
    }
    
    @Override
    protected void onHit(HitResult result) {
        // The super call runs first so the base projectile hit handling happens before the
        // explosion and removal below.
        super.onHit(result);
        if (!this.level().isClientSide) {
            float power = getPower();
            // At power 0 the radius is 3.5, and at power 1 it is 12.0. The same radius also sizes
            // the direct-damage box below.
            float explosionRadius = 3.5f + power * 8.5f;
            
            // Create a fiery explosion
            this.level().explode(this, this.getX(), this.getY(), this.getZ(), explosionRadius, true, Level.ExplosionInteraction.MOB);
            
            // Damage entities directly
            float directDamage = 25.0f + power * 35.0f;
            // An owner that is not a LivingEntity becomes null, and then no target is excluded.
            LivingEntity owner = this.getOwner() instanceof LivingEntity living ? living : null;
            
            for (LivingEntity target : this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(explosionRadius))) {
                if (target != owner) {
                    // This damage is applied on top of whatever the explosion did. At power 1 it
                    // is 25 + 35 = 60, with 240 ticks (12 s) of burning.
                    target.hurt(this.level().damageSources().inFire(), directDamage);
                    target.setRemainingFireTicks(240);
                }
            }
            
            // Set fires
            BlockPos hitPos = BlockPos.containing(result.getLocation());
            // The cast truncates and the result is capped at 3. Power 0 gives r=1, power 0.5 gives
            // r=2 and power 1 gives r=3, so up to 7×7×7 = 343 positions are checked.
            int r = (int) Math.min(3, 1 + power * 2);
            for (int x = -r; x <= r; x++) {
                for (int y = -r; y <= r; y++) {
                    for (int z = -r; z <= r; z++) {
                        BlockPos target = hitPos.offset(x, y, z);
                        // Only air blocks are replaced, each with an independent 45% chance, so
                        // fire never overwrites solid blocks.
                        if (this.level().getBlockState(target).isAir() && this.random.nextFloat() < 0.45f) {
                            this.level().setBlockAndUpdate(target, Blocks.FIRE.defaultBlockState());
                        }
                    }
                }
            }
            
            // Removal happens on the server after all effects so the explosion and fire use the
            // projectile's final position.
            this.discard();
        }
    }
}
