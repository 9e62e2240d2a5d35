// Stand-in for the game's PathNavigation: only the members the mod calls.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Walks the mob in a straight line to its goal (no path finding): each tick it faces the goal and
 * sets the horizontal motion from its speed attribute; it hops when blocked and stops within half a block.
 */
public abstract class PathNavigation {
    protected final Mob mob;
    @Nullable
    private Vec3 targetPos;
    @Nullable
    private Entity targetEntity;
    protected double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
    }

    /**
     * Always true here, while the game returns false when it finds no path.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        this.targetPos = new Vec3(x, y, z);
        this.targetEntity = null;
        this.speedModifier = speed;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        if (entity == null) {
            return false;
        }
        this.targetEntity = entity;
        this.targetPos = entity.position();
        this.speedModifier = speed;
        return true;
    }

    public void stop() {
        this.targetPos = null;
        this.targetEntity = null;
    }

    public boolean isDone() {
        return targetPos == null;
    }

    public boolean isInProgress() {
        return targetPos != null;
    }

    public void tick() {
        if (targetPos == null) {
            return;
        }
        if (targetEntity != null) {
            if (!targetEntity.isAlive()) {
                stop();
                return;
            }
            targetPos = targetEntity.position();
        }
        double dx = targetPos.x - mob.getX();
        double dz = targetPos.z - mob.getZ();
        double dist = Math.sqrt(dx * dx + dz * dz);
        double reach = targetEntity != null ? mob.getBbWidth() / 2.0 + targetEntity.getBbWidth() / 2.0 + 0.5 : 0.5;
        if (dist < reach) {
            Vec3 v = mob.getDeltaMovement();
            mob.setDeltaMovement(0.0, v.y, 0.0);
            if (targetEntity == null) {
                stop();
            }
            return;
        }
        float yaw = (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        mob.setYRot(yaw);
        mob.yBodyRot = yaw;
        // About half the speed attribute per tick: a zombie (0.23) walks some 2.3 blocks a second.
        double step = Math.min(dist, mob.getSpeed() * speedModifier * 0.5);
        Vec3 v = mob.getDeltaMovement();
        double vy = v.y;
        if (mob.horizontalCollision && mob.onGround()) {
            vy = 0.42;
        }
        double vyFly = mob.isNoGravity() ? Mth.clamp(targetPos.y - mob.getY(), -step, step) : vy;
        mob.setDeltaMovement(dx / dist * step, vyFly, dz / dist * step);
    }
}
