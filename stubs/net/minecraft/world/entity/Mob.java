// Stand-in for the game's Mob: target, goal and target selectors, navigation, move control, no-AI.
// It keeps that state only; nothing here moves or thinks by itself.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector(); // goalSelector
    public final GoalSelector f_21346_ = new GoalSelector(); // targetSelector
    private final PathNavigation navigation = new PathNavigation();
    private final MoveControl moveControl;
    private LivingEntity target;
    private boolean noAi;

    public Mob(EntityType<?> type, Level level) {
        this(type, level, new MoveControl());
    }

    public Mob(EntityType<?> type, Level level, MoveControl moveControl) {
        super(type, level);
        this.moveControl = moveControl;
    }

    public LivingEntity m_5448_() { return target; } // getTarget
    public void m_6710_(LivingEntity t) { target = t; } // setTarget
    public boolean isNoAi() { return noAi; }
    public void m_21557_(boolean b) { noAi = b; } // setNoAi
    public PathNavigation m_21573_() { return navigation; } // getNavigation
    public MoveControl m_21566_() { return moveControl; } // getMoveControl
    public void m_21564_(float v) { f_20902_ = v; } // setZza
    /**
     * Does nothing here; the game stores it.
     */
    public void m_21570_(float v) { } // setYya
    public void m_21567_(float v) { f_20900_ = v; } // setXxa
    /**
     * Does nothing here; the game stores the flag.
     */
    public void m_6862_(boolean b) { } // setAggressive
}
