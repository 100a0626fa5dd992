// Stand-in for the game's Scoreboard teams; an entry (a string UUID, or a player's name) is in one team at most.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamOf = new HashMap<>();

    public PlayerTeam m_83489_(String name) { // getPlayerTeam
        return teams.get(name);
    }

    public PlayerTeam m_83492_(String name) { // addPlayerTeam
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team " + name + " already exists");
        PlayerTeam team = new PlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    public PlayerTeam getPlayersTeam(String entry) {
        return teamOf.get(entry);
    }

    public boolean m_6546_(String entry, PlayerTeam team) { // addPlayerToTeam
        PlayerTeam old = teamOf.get(entry);
        if (old != null) m_6519_(entry, old);
        teamOf.put(entry, team);
        return team.m_6809_().add(entry);
    }

    public void m_6519_(String entry, PlayerTeam team) { // removePlayerFromTeam
        if (teamOf.get(entry) != team) {
            throw new IllegalStateException("Player is either on another team or not on any team");
        }
        teamOf.remove(entry);
        team.m_6809_().remove(entry);
    }
}
