// Stand-in for the game's Entity: id, UUID, position, box, rotation, motion, persistent data, team.
// Nothing moves by itself: there is no physics.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

public class Entity {
    private static int nextId = 1;

    private final int id;
    private final UUID uuid;
    private final EntityType<?> type;
    protected Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean removed;
    private boolean silent;
    private boolean noGravity;
    private int ticksFrozen;
    private final CompoundTag persistentData = new CompoundTag();
    public float f_19789_; // fallDistance
    public int f_19797_; // tickCount
    public boolean f_19864_; // hurtMarked

    public Entity(EntityType<?> type, Level level) {
        this.id = nextId++;
        this.uuid = UUID.randomUUID();
        this.type = type;
        this.level = level;
    }

    /** The same entity as seen from the other side (the client's player for the server's). */
    protected Entity(EntityType<?> type, Level level, Entity same) {
        this.id = same.id;
        this.uuid = same.uuid;
        this.type = type;
        this.level = level;
    }

    public int m_19879_() { return id; } // getId
    public UUID m_20148_() { return uuid; } // getUUID
    public String m_20149_() { return uuid.toString(); } // getStringUUID
    public EntityType<?> m_6095_() { return type; } // getType
    public Level m_9236_() { return level; } // level
    public MinecraftServer m_20194_() { return level.m_7654_(); } // getServer
    public DamageSources m_269291_() { return level.m_269111_(); } // damageSources
    public CompoundTag getPersistentData() { return persistentData; }

    public double m_20185_() { return x; } // getX
    public double m_20186_() { return y; } // getY
    public double m_20189_() { return z; } // getZ
    public Vec3 m_20182_() { return new Vec3(x, y, z); } // position
    public BlockPos m_20183_() { // blockPosition
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
    public float m_20205_() { return type.width; } // getBbWidth
    public float m_20206_() { return type.height; } // getBbHeight
    /**
     * Always 0.85 of the height here; in the game many kinds set their own eye height, e.g. a
     * standing player's is 1.62 rather than 1.8 × 0.85 = 1.53.
     */
    public double m_20188_() { return y + type.height * 0.85; } // getEyeY
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); } // getEyePosition

    public AABB m_20191_() { // getBoundingBox
        double w = type.width / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.height, z + w);
    }

    public void m_6034_(double x, double y, double z) { // setPos
        this.x = x;
        this.y = y;
        this.z = z;
        moved();
    }

    public void m_6021_(double x, double y, double z) { // teleportTo
        m_6034_(x, y, z);
    }

    public float m_146908_() { return yRot; } // getYRot
    public float m_146909_() { return xRot; } // getXRot
    public void m_146922_(float yaw) { yRot = yaw; moved(); } // setYRot
    public void m_146926_(float pitch) { xRot = pitch; moved(); } // setXRot

    /** Called after the position or rotation changed. */
    protected void moved() {
    }

    public Vec3 m_20154_() { // getLookAngle
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 m_20184_() { return deltaMovement; } // getDeltaMovement
    public void m_20256_(Vec3 v) { deltaMovement = v; } // setDeltaMovement
    public void m_20334_(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); } // setDeltaMovement

    public double m_20280_(Entity o) { return m_20275_(o.x, o.y, o.z); } // distanceToSqr
    public double m_20275_(double ox, double oy, double oz) { // distanceToSqr
        double dx = x - ox, dy = y - oy, dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }
    public float m_20270_(Entity o) { return (float) Math.sqrt(m_20280_(o)); } // distanceTo

    public boolean m_6084_() { return !removed; } // isAlive
    public boolean isRemoved() { return removed; }
    /**
     * Only sets the flag: the entity stays in its level's list, where getEntity skips it; the game
     * also takes it out of the level.
     */
    public void m_146870_() { removed = true; } // discard

    public boolean isSilent() { return silent; }
    public void m_20225_(boolean s) { silent = s; } // setSilent
    public boolean isNoGravity() { return noGravity; }
    public void m_20242_(boolean g) { noGravity = g; } // setNoGravity
    public int m_146891_() { return ticksFrozen; } // getTicksFrozen
    public void m_146917_(int t) { ticksFrozen = t; } // setTicksFrozen

    public String m_6302_() { // getScoreboardName
        return m_20149_();
    }

    public Team m_5647_() { // getTeam
        return level.scoreboard().getPlayersTeam(m_6302_());
    }

    public Component m_7755_() { // getName
        // Always the type's name; in the game a custom name, when set, comes first.
        return Component.m_237113_(type.name());
    }

    public Component m_5446_() { // getDisplayName
        // The game formats the name with the entity's team and adds a hover tooltip; here it is
        // the plain name.
        return m_7755_();
    }
}
