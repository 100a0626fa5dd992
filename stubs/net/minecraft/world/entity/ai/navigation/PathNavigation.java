// Stand-in for the game's PathNavigation; there is no path finding, so stop has nothing to stop.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    public void m_26573_() { // stop
    }
}
