// Stand-in for the game's ServerPlayer. The logged-in player's client twin (a LocalPlayer with the same id)
// is kept at the same position as this one; as in the game, the server's rotation reaches it only through
// the teleport that carries yaw and pitch (m_8999_).
package net.minecraft.server.level;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_; // server
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(); // gameMode
    private LocalPlayer client;
    private Entity camera = this;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
    }

    public void setClient(LocalPlayer client) {
        this.client = client;
        moved();
    }

    @Override
    protected void moved() {
        if (client != null) {
            client.m_6034_(m_20185_(), m_20186_(), m_20189_());
        }
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) { // teleportTo
        m_146922_(yRot);
        m_146926_(xRot);
        m_6021_(x, y, z);
        if (client != null) {
            client.m_146922_(yRot);
            client.m_146926_(xRot);
        }
    }

    public ServerLevel m_284548_() { // serverLevel
        return (ServerLevel) level;
    }

    public boolean m_143403_(GameType type) { // setGameMode
        if (f_8941_.m_9290_() == type) return false;
        f_8941_.set(type);
        return true;
    }

    /**
     * Only stores the camera; the game also tells the client to view through it.
     */
    public void m_9213_(Entity camera) { // setCamera
        this.camera = camera;
    }
}
