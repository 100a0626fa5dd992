// Stand-in for the game's Player: a named living entity that is shown chat and action-bar lines.
package net.minecraft.world.entity.player;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;

    /**
     * Takes a plain name, whereas the game's Player gets its name from a game profile passed to
     * its constructor.
     */
    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    protected Player(Level level, Player same) {
        super(EntityType.PLAYER, level, same);
        this.name = same.name;
    }

    @Override
    public String m_6302_() { // getScoreboardName
        return name;
    }

    @Override
    public Component m_7755_() { // getName
        return Component.m_237113_(name);
    }

    public void m_5661_(Component message, boolean actionBar) { // displayClientMessage
        Main.show(message, actionBar);
    }
}
