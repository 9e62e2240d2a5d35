package com.alverex.powercraft;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * World Cutting Slash: a wide flat cut that flies straight through blocks and bodies alike,
 * striking every living entity it passes once. Damage is dealt with the slash as the direct
 * entity, which is what lets it through Gojo's Infinity (GojoTickHandler).
 */
public class WorldSlashEntity extends ThrowableProjectile {
    /**
     * Half the width of the cut, as in the boss's own slash (SukunaBossEntity, -3.5 to 3.5).
     */
    private static final double HALF_WIDTH = 3.5;
    /**
     * Dealt once per target per slash, because hitEntityIds keeps everyone already struck.
     */
    private static final float SLASH_DAMAGE = 60.0f;
    /**
     * At the usual speed of about 2 blocks a tick the cut travels some 32 blocks before it fades.
     */
    private static final int MAX_LIFETIME = 16;

    /**
     * Entity ids, held only in memory for this slash's short life.
     */
    private final Set<Integer> hitEntityIds = new HashSet<>();

    public WorldSlashEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        // Without this, the projectile's gravity would bend the cut downwards.
        this.setNoGravity(true);
    }

    public WorldSlashEntity(Level level, LivingEntity shooter) {
        super(PowerCraftMod.WORLD_SLASH.get(), shooter, level);
        this.setNoGravity(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void onHit(HitResult result) {
        // The cut is not stopped by anything; the damage is swept in tick instead.
    }

    @Override
    public void tick() {
        super.tick();
        if (this.isRemoved()) return;

        Vec3 motion = this.getDeltaMovement();
        // Horizontal vector at right angles to the flight, along which the cut is spread.
        Vec3 right = new Vec3(-motion.z, 0, motion.x);
        // Straight up, straight down or still has no horizontal side, so below 0.001 blocks a tick
        // of horizontal speed the cut spreads along X. Example: motion (0,0,2) gives (-2,0,0),
        // which normalises to (-1,0,0).
        right = right.lengthSqr() < 1.0E-6 ? new Vec3(1, 0, 0) : right.normalize();

        // Particles are drawn on the client only. The damage below runs on the server only.
        if (this.level().isClientSide) {
            // Steps of 0.7 from -3.5 put particle points about every 0.7 blocks across the 7-block
            // width.
            for (double offset = -HALF_WIDTH; offset <= HALF_WIDTH; offset += 0.7) {
                Vec3 p = this.position().add(right.scale(offset));
                this.level().addParticle(ParticleTypes.SWEEP_ATTACK, p.x, p.y, p.z, 0, 0, 0);
                this.level().addParticle(ParticleTypes.SOUL_FIRE_FLAME, p.x, p.y + 0.1, p.z, 0, 0.01, 0);
            }
            return;
        }

        Entity owner = this.getOwner();
        // The box covers the whole width of the cut and the distance flown this tick.
        Vec3 a = this.position().add(right.scale(HALF_WIDTH));
        Vec3 b = this.position().add(right.scale(-HALF_WIDTH)).subtract(motion);
        AABB area = new AABB(a, a.subtract(motion))
                .minmax(new AABB(this.position().add(right.scale(-HALF_WIDTH)), b))
                .inflate(0.5, 1.5, 0.5);
        List<LivingEntity> targets = this.level().getEntitiesOfClass(LivingEntity.class, area,
                e -> e != owner && e.isAlive() && !hitEntityIds.contains(e.getId()));
        for (LivingEntity target : targets) {
            // Recorded before hurt, so a target stays listed even if the hit kills it or does not
            // land.
            hitEntityIds.add(target.getId());
            target.invulnerableTime = 0; // Clear the hurt cooldown so the cut always lands
            target.hurt(this.damageSources().indirectMagic(this, owner), SLASH_DAMAGE);
        }

        // Checked after the sweep, so the last tick still deals damage.
        if (this.tickCount >= MAX_LIFETIME) {
            this.discard();
        }
    }
}
