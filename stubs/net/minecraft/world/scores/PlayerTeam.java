// Stand-in for the game's PlayerTeam: a named, coloured scoreboard team and its entries.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public class PlayerTeam extends Team {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private ChatFormatting color = ChatFormatting.WHITE;

    public PlayerTeam(String name) {
        this.name = name;
    }

    @Override
    public String m_5758_() {
        return name;
    }

    public Collection<String> m_6809_() { // getPlayers
        return players;
    }

    public void m_83351_(ChatFormatting color) { // setColor
        this.color = color;
    }
}
