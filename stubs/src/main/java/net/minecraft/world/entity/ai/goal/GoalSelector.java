// Stand-in for the game's GoalSelector: only the members the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Runs a mob's goals each tick: stops goals that can no longer continue, starts usable goals whose
 * flags are free (or held by a lower-priority, interruptable goal, which is stopped), and ticks the
 * running ones.
 */
public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public GoalSelector() {
    }

    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort((a, b) -> Integer.compare(a.getPriority(), b.getPriority()));
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        for (WrappedGoal w : new ArrayList<>(goals)) {
            if (filter.test(w.getGoal())) {
                stopGoal(w);
                goals.remove(w);
            }
        }
    }

    private void stopGoal(WrappedGoal w) {
        if (w.isRunning()) {
            w.stop();
            lockedFlags.values().removeIf(x -> x == w);
        }
    }

    public void tick() {
        for (WrappedGoal w : new ArrayList<>(goals)) {
            if (w.isRunning() && !w.getGoal().canContinueToUse()) {
                stopGoal(w);
            }
        }
        for (WrappedGoal w : new ArrayList<>(goals)) {
            // No control flag is ever disabled here. The game's selector also skips starting any
            // goal that uses a flag turned off with disableControlFlag.
            if (w.isRunning() || !canReplaceAll(w)) {
                continue;
            }
            if (!w.getGoal().canUse()) {
                continue;
            }
            for (Goal.Flag flag : w.getGoal().getFlags()) {
                WrappedGoal holder = lockedFlags.get(flag);
                if (holder != null) {
                    stopGoal(holder);
                }
                lockedFlags.put(flag, w);
            }
            w.start();
        }
        for (WrappedGoal w : new ArrayList<>(goals)) {
            if (w.isRunning()) {
                w.getGoal().tick();
            }
        }
    }

    private boolean canReplaceAll(WrappedGoal w) {
        for (Goal.Flag flag : w.getGoal().getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder != w && (holder.getPriority() <= w.getPriority() || !holder.getGoal().isInterruptable())) {
                return false;
            }
        }
        return true;
    }
}
