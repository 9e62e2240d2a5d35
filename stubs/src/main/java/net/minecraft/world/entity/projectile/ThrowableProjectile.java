// Stand-in for the game's ThrowableProjectile: only the members the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A thrown projectile: each tick it looks for a block or entity on its way (onHit), moves by its
 * motion, slows by 1% (20% in water) and falls by getGravity().
 */
public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ(), level);
        setOwner(shooter);
    }

    @Override
    public void tick() {
        super.tick();
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        // No ProjectileImpactEvent is posted here, unlike NeoForge, where cancelling that event
        // skips onHit.
        if (hit.getType() != HitResult.Type.MISS) {
            onHit(hit);
        }
        if (isRemoved()) {
            return;
        }
        Vec3 v = getDeltaMovement();
        double x = getX() + v.x;
        double y = getY() + v.y;
        double z = getZ() + v.z;
        updateRotation();
        float drag = isInWater() ? 0.8F : 0.99F;
        setDeltaMovement(v.scale(drag));
        applyGravity();
        setPos(x, y, z);
    }

    protected double getDefaultGravity() {
        return 0.03;
    }

    public final double getGravity() {
        return isNoGravity() ? 0.0 : getDefaultGravity();
    }

    protected void applyGravity() {
        double g = getGravity();
        if (g != 0.0) {
            setDeltaMovement(getDeltaMovement().add(0.0, -g, 0.0));
        }
    }
}
