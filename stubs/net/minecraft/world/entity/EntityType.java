// Stand-in for the game's EntityType: a kind of entity, with its size and health.
// The f_ constants are the kinds the mod names; the others are the ones the host spawns.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    public static final EntityType<Entity> f_20558_ = new EntityType<>("creeper", "Creeper", 0.6f, 1.7f, 20);
    public static final EntityType<Entity> f_20515_ = new EntityType<>("tnt", "Primed TNT", 0.98f, 0.98f, 0);
    public static final EntityType<Entity> f_20475_ = new EntityType<>("tnt_minecart", "Minecart with TNT", 0.98f, 0.7f, 0);
    public static final EntityType<Entity> f_20496_ = new EntityType<>("wither", "Wither", 0.9f, 3.5f, 300);
    public static final EntityType<Entity> f_217015_ = new EntityType<>("warden", "Warden", 0.9f, 2.9f, 500);
    public static final EntityType<Entity> f_20565_ = new EntityType<>("ender_dragon", "Ender Dragon", 16f, 8f, 200);
    public static final EntityType<Entity> f_20563_ = new EntityType<>("elder_guardian", "Elder Guardian", 2f, 2f, 80);
    public static final EntityType<Entity> f_20549_ = new EntityType<>("bat", "Bat", 0.5f, 0.9f, 6);
    public static final EntityType<Entity> f_20491_ = new EntityType<>("vex", "Vex", 0.4f, 0.8f, 14);
    public static final EntityType<Entity> f_20509_ = new EntityType<>("phantom", "Phantom", 0.9f, 0.5f, 20);
    public static final EntityType<Entity> f_20453_ = new EntityType<>("ghast", "Ghast", 4f, 4f, 10);
    public static final EntityType<Entity> f_20551_ = new EntityType<>("blaze", "Blaze", 0.6f, 1.8f, 20);
    public static final EntityType<Entity> f_20550_ = new EntityType<>("bee", "Bee", 0.7f, 0.6f, 10);
    public static final EntityType<Entity> f_20508_ = new EntityType<>("parrot", "Parrot", 0.5f, 0.9f, 6);
    public static final EntityType<Entity> f_217014_ = new EntityType<>("allay", "Allay", 0.35f, 0.6f, 20);

    public static final EntityType<Entity> ZOMBIE = new EntityType<>("zombie", "Zombie", 0.6f, 1.95f, 20);
    public static final EntityType<Entity> SKELETON = new EntityType<>("skeleton", "Skeleton", 0.6f, 1.99f, 20);
    public static final EntityType<Entity> COW = new EntityType<>("cow", "Cow", 0.9f, 1.4f, 10);
    public static final EntityType<Entity> PLAYER = new EntityType<>("player", "Player", 0.6f, 1.8f, 20);
    public static final EntityType<Entity> ARROW = new EntityType<>("arrow", "Arrow", 0.5f, 0.5f, 0);

    private final String id;
    private final String name;
    final float width;
    final float height;
    /**
     * Max health lives on the type here, so every entity of one kind shares it; in the game it is
     * each living entity's own max-health attribute.
     */
    final float maxHealth;

    public EntityType(String id, String name, float width, float height, float maxHealth) {
        this.id = id;
        this.name = name;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
    }

    public String id() {
        return id;
    }

    public String name() {
        return name;
    }
}
