// Stand-in for the game's HurtByTargetGoal: only the members the mod calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;

/** Targets whoever last hurt the mob; with setAlertOthers, nearby mobs of its class join in. */
public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private boolean alertSameType;
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        int ts = mob.getLastHurtByMobTimestamp();
        LivingEntity attacker = mob.getLastHurtByMob();
        if (ts == timestamp || attacker == null || !attacker.isAlive()) {
            return false;
        }
        for (Class<?> c : toIgnoreDamage) {
            if (c.isInstance(attacker)) {
                return false;
            }
        }
        return mob.canAttack(attacker);
    }

    /**
     * The class arguments are ignored here. In the game's goal they name mob classes that are not
     * alerted.
     */
    public HurtByTargetGoal setAlertOthers(Class<?>... reinforcementTypes) {
        this.alertSameType = true;
        return this;
    }

    @Override
    public void start() {
        LivingEntity attacker = mob.getLastHurtByMob();
        mob.setTarget(attacker);
        targetMob = attacker;
        timestamp = mob.getLastHurtByMobTimestamp();
        if (alertSameType && attacker != null) {
            double range = getFollowDistance();
            for (Mob other : mob.level().getEntitiesOfClass(mob.getClass(), mob.getBoundingBox().inflate(range, 10.0, range), e -> e != mob)) {
                if (other.getTarget() == null && !other.isAlliedTo(attacker)) {
                    other.setTarget(attacker);
                }
            }
        }
    }
}
