// Stand-in for the game's LocalPlayer: the client's copy of the logged-in player (same id and UUID).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public Input f_108618_ = new Input(); // input
    private final ServerPlayer server;

    public LocalPlayer(ClientLevel level, ServerPlayer server) {
        super(level, server);
        this.server = server;
        server.setClient(this);
    }

    public ServerPlayer server() {
        return server;
    }
}
