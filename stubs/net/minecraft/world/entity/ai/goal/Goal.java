// Stand-in for the game's AI Goal; the host only keeps goals in their selectors, it never runs them.
package net.minecraft.world.entity.ai.goal;

public class Goal {
    private final String name;

    public Goal() {
        this.name = getClass().getSimpleName();
    }

    public Goal(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
