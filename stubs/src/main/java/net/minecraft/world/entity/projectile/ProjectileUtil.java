// Stand-in for the game's ProjectileUtil: only the members the mod calls.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Ray tests for projectiles and aiming. */
public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /** What the entity meets moving by its motion this tick: the nearest entity before any block, else the block or a miss. */
    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) {
        Vec3 motion = projectile.getDeltaMovement();
        Level level = projectile.level();
        Vec3 start = projectile.position();
        Vec3 end = start.add(motion);
        HitResult hit = level.clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (hit.getType() != HitResult.Type.MISS) {
            end = hit.getLocation();
        }
        HitResult entityHit = getEntityHitResult(level, projectile, start, end, projectile.getBoundingBox().expandTowards(motion).inflate(1.0), filter);
        return entityHit != null ? entityHit : hit;
    }

    /** The entity nearest to start whose box (grown by 0.3) the segment start-end passes through. */
    @Nullable
    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter) {
        return getEntityHitResult(level, projectile, start, end, box, filter, 0.3F);
    }

    @Nullable
    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, float margin) {
        double best = Double.MAX_VALUE;
        Entity found = null;
        Vec3 at = null;
        for (Entity e : level.getEntities(projectile, box, filter)) {
            AABB bb = e.getBoundingBox().inflate(margin);
            Optional<Vec3> clip = bb.clip(start, end);
            if (bb.contains(start)) {
                if (best > 0.0) {
                    best = 0.0;
                    found = e;
                    at = start;
                }
            } else if (clip.isPresent()) {
                double d = start.distanceToSqr(clip.get());
                if (d < best) {
                    best = d;
                    found = e;
                    at = clip.get();
                }
            }
        }
        // The result carries the point where the segment enters the grown box, or start when start
        // is already inside it. The game's version keeps only the entity and places the result at
        // the entity's position.
        return found == null ? null : new EntityHitResult(found, at);
    }

    /** For aiming from a shooter: the nearest entity along start-end within maxDistanceSqr. */
    @Nullable
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, double maxDistanceSqr) {
        double best = maxDistanceSqr;
        Entity found = null;
        Vec3 at = null;
        for (Entity e : shooter.level().getEntities(shooter, box, filter)) {
            AABB bb = e.getBoundingBox().inflate(e.getPickRadius());
            Optional<Vec3> clip = bb.clip(start, end);
            if (bb.contains(start)) {
                if (best >= 0.0) {
                    found = e;
                    at = clip.orElse(start);
                    best = 0.0;
                }
            } else if (clip.isPresent()) {
                double d = start.distanceToSqr(clip.get());
                // Unlike the game, an entity sharing the shooter's root vehicle gets no special
                // case, so a fellow passenger is picked like any other entity.
                if (d < best || best == 0.0 && found == null) {
                    found = e;
                    at = clip.get();
                    best = d;
                }
            }
        }
        return found == null ? null : new EntityHitResult(found, at);
    }
}
