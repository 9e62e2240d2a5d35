// Stand-in for the game's NearestAttackableTargetGoal: only the members the mod calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Targets the nearest entity of a class (passing the predicate) within follow range. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    @Nullable
    protected final Predicate<LivingEntity> targetConditions;
    @Nullable
    protected LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, Predicate<LivingEntity> predicate) {
        this(mob, targetType, 10, mustSee, false, predicate);
    }

    /**
     * mustReach is ignored here. In the game's goal it requires a path to a candidate before that
     * candidate is chosen.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
                                       @Nullable Predicate<LivingEntity> predicate) {
        super(mob, mustSee);
        this.targetType = targetType;
        this.randomInterval = reducedTickDelay(randomInterval);
        this.targetConditions = predicate;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) {
            return false;
        }
        findTarget();
        return target != null;
    }

    protected void findTarget() {
        double range = getFollowDistance();
        // The search box is square, so a candidate in its corners can lie beyond follow range. The
        // game's targeting conditions also bound the distance.
        List<T> list = mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range, 4.0, range),
                e -> e != mob && e.isAlive() && mob.canAttack(e) && !(e instanceof net.minecraft.world.entity.player.Player p && (p.isCreative() || p.isSpectator()))
                        && (targetConditions == null || targetConditions.test(e)) && (!mustSee || mob.hasLineOfSight(e)));
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (T e : list) {
            double d = mob.distanceToSqr(e);
            if (d < bestDist) {
                bestDist = d;
                best = e;
            }
        }
        this.target = best;
    }

    @Override
    public void start() {
        mob.setTarget(target);
        targetMob = target;
    }
}
