// Stand-in for the game's GoalSelector: the goals of a mob.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class GoalSelector {
    private final List<Goal> goals = new ArrayList<>();

    /**
     * Priority is ignored here, while the game keeps it with each goal.
     */
    public void addGoal(int priority, Goal goal) {
        goals.add(goal);
    }

    public void m_262460_(Predicate<Goal> filter) { // removeAllGoals
        goals.removeIf(filter);
    }

    public List<Goal> goals() {
        return goals;
    }
}
