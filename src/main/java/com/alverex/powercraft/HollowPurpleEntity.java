package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;

import org.joml.Vector3f;

/**
 * Thrown projectile for the Gojo "Hollow Purple" technique.
 * Destroys terrain in its path, damages/ignites entities,
 * and detonates in a purple shockwave when its lifetime runs out.
 */
public class HollowPurpleEntity extends ThrowableProjectile {

    /**
     * Gravity is turned off in both constructors, so the orb keeps its initial velocity in a
     * straight line.
     */
    public HollowPurpleEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        this.setNoGravity(true);
    }

    public HollowPurpleEntity(Level level, LivingEntity shooter) {
        super(PowerCraftMod.HOLLOW_PURPLE.get(), shooter, level);
        this.setNoGravity(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    public void tick() {
        // super.tick() moves the projectile before the server clears blocks around its new
        // position.
        super.tick();

        // Client particles: spinning red/blue orbs + large purple drawing clouds
        if (this.level().isClientSide) {
            spawnHollowPurpleParticles();
        }

        // Server actions
        if (!this.level().isClientSide) {
            destroyBlocksInPath();
            damageEntitiesInPath();

            // Auto-detonate once it has lived more than 160 ticks
            if (this.tickCount > 160) {
                detonatePurpleShockwave();
                // Discarding after detonation means the shockwave plays only once.
                this.discard();
            }
        }
    }

    /**
     * Deliberately left empty. Collisions neither stop nor remove the orb.
     */
    @Override
    protected void onHit(HitResult result) {
        // No detonation on collision so it can bore through terrain
    }

    private void detonatePurpleShockwave() {
        if (this.level() instanceof ServerLevel serverLevel) {
            // Spawn vanilla explosion emitter spike
            serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
                    this.getX(), this.getY(), this.getZ(), 4, 0.0, 0.0, 0.0, 0.0);
            
            // Spawn massive purple shockwave ring
            DustParticleOptions purpleDust = new DustParticleOptions(new Vector3f(0.7f, 0.0f, 1.0f), 3.0f);
            for (int i = 0; i < 36; i++) {
                // 36 steps of 10° each evenly space the ring of particles around a full circle.
                double a = (Math.PI * 2.0 * i) / 36.0;
                double vx = Math.cos(a) * 0.8;
                double vz = Math.sin(a) * 0.8;
                
                serverLevel.sendParticles(purpleDust, this.getX(), this.getY() + 0.5, this.getZ(), 3, vx, 0.05, vz, 0.5);
                serverLevel.sendParticles(ParticleTypes.PORTAL, this.getX(), this.getY() + 0.5, this.getZ(), 2, vx, 0.05, vz, 0.3);
            }
        }
        
        this.level().playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.GENERIC_EXPLODE, SoundSource.PLAYERS, 1.8f, 0.5f);
    }

    /**
     * Destroys every breakable block within a 2.5-block radius around the entity to bore a tunnel.
     */
    private void destroyBlocksInPath() {
        // Clears a rough sphere of radius 2.5: the offset cube is -2 to 2 and kept where x²+y²+z²
        // ≤ 6.25. For example, (2,1,0) gives 5 and is cleared, while (2,2,0) gives 8 and is kept.
        BlockPos center = this.blockPosition();
        int radius = 2;
        double rSq = 6.25;

        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    if (x * x + y * y + z * z <= rSq) {
                        BlockPos target = center.offset(x, y, z);
                        BlockState state = this.level().getBlockState(target);
                        // Exclude air and unbreakable blocks (like bedrock / end portal frame)
                        if (!state.isAir() && state.getDestroySpeed(this.level(), target) != -1.0f) {
                            this.level().setBlockAndUpdate(target, Blocks.AIR.defaultBlockState());
                            // Spawn block crumble particles
                            if (this.random.nextFloat() < 0.25f && this.level() instanceof ServerLevel serverLevel) {
                                serverLevel.sendParticles(ParticleTypes.PORTAL,
                                        target.getX() + 0.5, target.getY() + 0.5, target.getZ() + 0.5,
                                        2, 0.1, 0.1, 0.1, 0.05);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Scorches and damages entities caught in the orb's wide hitbox.
     */
    private void damageEntitiesInPath() {
        double radius = 3.2;
        // The search box is the orb's hitbox inflated by 3.2 on every side. Excluding this entity
        // and the owner means the shooter is never hit.
        List<Entity> list = this.level().getEntities(this, this.getBoundingBox().inflate(radius));
        Entity owner = this.getOwner();

        for (Entity e : list) {
            if (e != owner && e instanceof LivingEntity living && e.isAlive()) {
                // Deal 12 damage every tick (magic damage to bypass armor reduction)
                living.hurt(this.damageSources().magic(), 12.0f);
                // Ignite them for 2 seconds
                living.igniteForTicks(40);
            }
        }
        
        // Pulsing thrum sound
        if (this.tickCount % 6 == 0) {
            this.level().playSound(null, this.getX(), this.getY(), this.getZ(),
                    SoundEvents.BEACON_AMBIENT, SoundSource.PLAYERS, 1.2f, 2.0f);
            this.level().playSound(null, this.getX(), this.getY(), this.getZ(),
                    SoundEvents.END_PORTAL_SPAWN, SoundSource.PLAYERS, 0.5f, 1.8f);
        }
    }

    /**
     * Spawns visual orbs (spinning portals + red/blue dust).
     */
    private void spawnHollowPurpleParticles() {
        double size = 2.4;

        // Purple orbital cores
        for (int i = 0; i < 6; i++) {
            // Points are scattered across a 2.4-block cube centered on the orb. Each one gets a
            // velocity of 20% of its offset back toward the center, so the particles appear to
            // fall inward.
            double px = this.getX() + (this.random.nextDouble() - 0.5) * size;
            double py = this.getY() + (this.random.nextDouble() - 0.5) * size;
            double pz = this.getZ() + (this.random.nextDouble() - 0.5) * size;
            
            // Move towards center
            double vx = (this.getX() - px) * 0.2;
            double vy = (this.getY() - py) * 0.2;
            double vz = (this.getZ() - pz) * 0.2;

            this.level().addParticle(ParticleTypes.PORTAL, px, py, pz, vx, vy, vz);
            this.level().addParticle(ParticleTypes.DRAGON_BREATH, px, py, pz, 0, 0.02, 0);
        }

        // High speed spinning orbital particles (Red and Blue)
        double orbitalRadius = 1.8;
        // The angle advances 0.5 radians per tick and completes a full orbit in about 12.6 ticks.
        double angle = (this.tickCount * 0.5) % (Math.PI * 2);
        
        DustParticleOptions redDust = new DustParticleOptions(new Vector3f(1.0f, 0.0f, 0.1f), 2.0f);
        DustParticleOptions blueDust = new DustParticleOptions(new Vector3f(0.0f, 0.4f, 1.0f), 2.0f);

        for (int i = 0; i < 4; i++) {
            // Four particles spaced 90° apart. Blue runs on the mirrored, opposite phase so the
            // two colours spin against each other.
            double curAngle = angle + (i * Math.PI / 2.0);
            
            // Red Orb
            double rx = this.getX() + Math.cos(curAngle) * orbitalRadius;
            double ry = this.getY() + Math.sin(curAngle * 2.0) * 0.5;
            double rz = this.getZ() + Math.sin(curAngle) * orbitalRadius;
            this.level().addParticle(redDust, rx, ry, rz, 0, 0, 0);

            // Blue Orb
            double bx = this.getX() + Math.cos(-curAngle + Math.PI) * orbitalRadius;
            double by = this.getY() + Math.cos(curAngle * 2.0) * 0.5;
            double bz = this.getZ() + Math.sin(-curAngle + Math.PI) * orbitalRadius;
            this.level().addParticle(blueDust, bx, by, bz, 0, 0, 0);
        }
    }
}
