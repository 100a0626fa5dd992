// Stand-in for the game client's launcher. It loads the mod as Forge does (the @Mod class and the
// @Mod.EventBusSubscriber classes of the mod file that holds META-INF/mods.toml), starts an integrated
// server, logs one player in, prints "ready", then turns each line typed on standard input into the
// player's input and prints what the player would see. The game directory is the working directory.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class Main {
    private static PrintStream out = System.out;
    private static final List<Component> CHAT = new ArrayList<>();

    private final IEventBus modBus = new IEventBus();
    private final CommandDispatcher<CommandSourceStack> serverCommands = new CommandDispatcher<>();
    private final CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
    private Minecraft mc;
    private MinecraftServer server;
    private ServerPlayer player;
    private int hotbarSlot;

    public static void print(String line) {
        out.println(line);
        out.flush();
    }

    /** A chat line (numbered, for chatclick) or an action-bar line, as the player sees it. */
    public static void show(Component message, boolean actionBar) {
        if (actionBar) {
            print("[bar] " + message.getString());
        } else {
            CHAT.add(message);
            print("[chat " + CHAT.size() + "] " + message.getString());
        }
    }

    public static void main(String[] args) throws Exception {
        Main host = new Main();
        host.boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!host.run(line.trim())) break;
        }
    }

    public void boot() throws Exception {
        mc = new Minecraft(new File("").getAbsoluteFile());
        loadMod();
        modBus.post(new RegisterKeyMappingsEvent());
        for (KeyMapping k : KeyMapping.registered()) {
            print("[load] key " + k.getName() + " " + keyName(k.getKey().m_84873_()));
        }
        modBus.post(new FMLClientSetupEvent());
        print("[load] client setup done");
        server = new MinecraftServer();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(serverCommands));
        login();
        print("ready");
    }

    /** Finds the mod file (the root holding META-INF/mods.toml), constructs its @Mod class, registers its subscribers. */
    private void loadMod() throws Exception {
        URL toml = Main.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("no mod found: META-INF/mods.toml is not on the class path");
        Path root;
        List<String> classes;
        if (toml.getProtocol().equals("jar")) {
            root = Path.of(((JarURLConnection) toml.openConnection()).getJarFileURL().toURI());
            try (JarFile jar = new JarFile(root.toFile())) {
                classes = jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).collect(Collectors.toList());
            }
        } else {
            root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                classes = files.filter(p -> p.toString().endsWith(".class"))
                        .map(p -> root.relativize(p).toString().replace(File.separatorChar, '/')).collect(Collectors.toList());
            }
        }
        Class<?> modClass = null;
        List<Class<?>> subscribers = new ArrayList<>();
        for (String file : classes) {
            // The host's own stand-ins are built into the same folder; a real mod file holds only the mod.
            if (file.startsWith("net/minecraft") || file.startsWith("com/mojang/")) continue;
            Class<?> c = Class.forName(file.substring(0, file.length() - 6).replace('/', '.'), false, Main.class.getClassLoader());
            if (c.isAnnotationPresent(Mod.class)) modClass = c;
            if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(c);
        }
        if (modClass == null) throw new IllegalStateException("no @Mod class in " + root);
        String modId = modClass.getAnnotation(Mod.class).value();
        ModList.get().add(modId, root);
        modClass.getDeclaredConstructor().newInstance();
        print("[load] constructed " + modId + " (" + modClass.getName() + ")");
        for (Class<?> c : subscribers) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (!List.of(s.value()).contains(Dist.CLIENT)) continue;
            (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            print("[load] subscriber " + c.getSimpleName() + " on " + s.bus() + " bus");
        }
        for (SimpleChannel ch : NetworkRegistry.CHANNELS) {
            print("[load] channel " + ch.name() + " with " + ch.messageCount() + " messages");
        }
    }

    private void login() {
        ServerLevel level = server.overworld();
        player = new ServerPlayer(server, level, "Player");
        player.m_6034_(0, 64, 0);
        ClientLevel clientLevel = new ClientLevel(level);
        LocalPlayer local = new LocalPlayer(clientLevel, player);
        clientLevel.setPlayer(local);
        server.m_6846_().m_11314_().add(player);
        level.addFreshEntity(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        mc.f_91073_ = clientLevel;
        mc.f_91074_ = local;
        mc.setConnection(new ClientPacketListener(player));
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(local));
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(clientCommands));
    }

    /** Runs one typed line; false once the player quits. */
    public boolean run(String line) throws Exception {
        if (line.isEmpty() || line.startsWith("#")) return true;
        String[] w = line.split(" +");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        try {
            switch (w[0]) {
                case "spawn" -> spawn(w[1], d(w[2]), d(w[3]), d(w[4]));
                case "target" -> target(mob(w[1]));
                case "look" -> look(d(w[1]), d(w[2]), d(w[3]));
                case "pos" -> player.m_6021_(d(w[1]), d(w[2]), d(w[3]));
                case "key" -> key(keyCode(w[1]));
                case "hold", "release" -> {
                    if (w.length == 1) mouseRelease();
                    else hold(keyCode(w[1]), w[0].equals("hold"));
                }
                case "type" -> type(rest);
                case "tick" -> {
                    for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) tick();
                }
                case "scroll" -> scroll(d(w[1]));
                case "rclick" -> {
                    if (mc.f_91080_ == null) {
                        MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(1, 1));
                        MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(1, 0));
                    }
                }
                case "mouse" -> mouse(d(w[1]), d(w[2]));
                case "press" -> mousePress();
                case "drag" -> drag(d(w[1]), d(w[2]));
                case "chat" -> chat(rest);
                case "chatclick" -> chatClick(Integer.parseInt(w[1]), w.length > 2 ? Integer.parseInt(w[2]) : 1);
                case "frame" -> frame();
                case "attack" -> attack(living(w[1]));
                case "shoot" -> shoot(living(w[1]));
                case "explode" -> explode(entity(w[1]));
                case "move" -> {
                    Entity e = entity(w[1]);
                    e.m_6034_(e.m_20185_() + d(w[2]), e.m_20186_() + d(w[3]), e.m_20189_() + d(w[4]));
                }
                case "status" -> status();
                case "quit" -> {
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
                    print("bye");
                    return false;
                }
                default -> print("[error] unknown line: " + line);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            print("[error] " + line + ": " + e.getMessage());
        }
        mc.runTasks();
        return true;
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private Entity entity(String id) {
        Entity e = server.overworld().m_6815_(Integer.parseInt(id));
        if (e == null) throw new IllegalArgumentException("no entity #" + id);
        return e;
    }

    private LivingEntity living(String id) {
        if (entity(id) instanceof LivingEntity l && l.m_6084_()) return l;
        throw new IllegalArgumentException("#" + id + " is not a living entity");
    }

    private Mob mob(String id) {
        if (living(id) instanceof Mob m) return m;
        throw new IllegalArgumentException("#" + id + " is not a mob");
    }

    // ---- World ----

    private void spawn(String kind, double x, double y, double z) {
        ServerLevel level = server.overworld();
        LivingEntity e = switch (kind) {
            case "zombie" -> monster(EntityType.ZOMBIE, new MeleeAttackGoal());
            case "skeleton" -> {
                Monster m = monster(EntityType.SKELETON, new RangedBowAttackGoal());
                m.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(new ProjectileWeaponItem("Bow")));
                yield m;
            }
            case "creeper" -> monster(EntityType.f_20558_, new Goal("SwellGoal"));
            case "cow" -> new Mob(EntityType.COW, level);
            case "bat" -> new Mob(EntityType.f_20549_, level);
            case "ender_dragon" -> new EnderDragon(level);
            case "player" -> {
                ServerPlayer other = new ServerPlayer(server, level, "Steve");
                other.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(new ProjectileWeaponItem("Bow")));
                yield other;
            }
            default -> throw new IllegalArgumentException("unknown kind " + kind);
        };
        e.m_6034_(x, y, z);
        level.addFreshEntity(e);
        print("[spawn] #" + e.m_19879_() + " " + kind);
    }

    private Monster monster(EntityType<?> type, Goal attack) {
        Monster m = new Monster(type, server.overworld());
        m.f_21345_.addGoal(2, attack);
        m.f_21346_.addGoal(1, new Goal("TargetPlayerGoal"));
        return m;
    }

    /** The mob's target goal picks the player; a mob without target goals picks nobody. */
    private void target(Mob mob) {
        if (mob.f_21346_.goals().isEmpty()) {
            print("[target] #" + mob.m_19879_() + " has no target goal");
            return;
        }
        mob.m_6710_(player);
        print("[target] #" + mob.m_19879_() + " targets Player");
    }

    private void look(double x, double y, double z) {
        double dx = x - player.m_20185_(), dy = y - player.m_20188_(), dz = z - player.m_20189_();
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        // The client turns and reports its rotation to the server.
        for (Player p : new Player[] {mc.f_91074_, player}) {
            p.m_146922_(yaw);
            p.m_146926_(pitch);
        }
    }

    private void attack(LivingEntity attacker) {
        var damage = attacker.m_21051_(Attributes.f_22281_);
        // The game's melee hit adds enchantment damage and knockback; here the hit is only the
        // attribute's value, or 1 without one.
        float amount = damage == null ? 1f : (float) damage.getValue();
        boolean hit = player.m_6469_(player.m_269291_().by("mob", attacker), amount);
        print("[attack] #" + attacker.m_19879_() + (hit ? " hits Player for " + amount : " is blocked"));
    }

    private void shoot(LivingEntity shooter) {
        if (!(shooter.m_6844_(EquipmentSlot.MAINHAND).m_41720_() instanceof ProjectileWeaponItem)) {
            print("[shoot] #" + shooter.m_19879_() + " holds no ranged weapon");
            return;
        }
        AbstractArrow arrow = new AbstractArrow(server.overworld(), shooter);
        arrow.m_6034_(player.m_20185_(), player.m_20188_(), player.m_20189_());
        if (MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(arrow, new EntityHitResult(player)))) {
            print("[shoot] #" + shooter.m_19879_() + " arrow stopped" + (arrow.isRemoved() ? ", discarded" : ""));
            return;
        }
        arrow.m_146870_();
        // The game's arrow damage follows the arrow's speed and base damage; here a hit is always
        // 4.
        boolean hit = player.m_6469_(player.m_269291_().by("arrow", shooter), 4f);
        print("[shoot] #" + shooter.m_19879_() + (hit ? " arrow hits Player for 4.0" : " arrow is blocked"));
    }

    private void explode(Entity source) {
        List<Entity> affected = new ArrayList<>();
        // Only players within 6 blocks are affected and each takes a flat 10; the game's explosion
        // reaches every entity in range and scales damage by distance and exposure.
        for (Player p : server.overworld().m_6907_()) {
            if (p.m_20280_(source) <= 36) affected.add(p);
        }
        ExplosionEvent.Detonate event = new ExplosionEvent.Detonate(new Explosion(source), affected);
        MinecraftForge.EVENT_BUS.post(event);
        source.m_146870_();
        List<String> hit = new ArrayList<>();
        for (Entity e : event.getAffectedEntities()) {
            if (e instanceof LivingEntity l && l.m_6469_(l.m_269291_().by("explosion", source), 10f)) {
                hit.add(l.m_7755_().getString());
            }
        }
        print("[explode] #" + source.m_19879_() + " hits " + hit);
    }

    // ---- Time ----

    private void tick() throws InterruptedException {
        long start = System.currentTimeMillis();
        LocalPlayer local = mc.f_91074_;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        Input input = local.f_108618_;
        input.f_108573_ = mc.f_91066_.f_92090_.m_90857_();
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(local, input));
        // The game's integrated server ticks on its own thread; here it ticks inside the client
        // tick, after the movement input event and before END, so its effects are already in place
        // when END is posted.
        server.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        local.f_19797_++;
        mc.runTasks();
        long left = 50 - (System.currentTimeMillis() - start);
        if (left > 0) Thread.sleep(left);
    }

    // ---- Keys and mouse ----

    private static int keyCode(String name) {
        return switch (name.toUpperCase()) {
            case "ENTER" -> GLFW.GLFW_KEY_ENTER;
            case "ESCAPE" -> GLFW.GLFW_KEY_ESCAPE;
            case "BACKSPACE" -> GLFW.GLFW_KEY_BACKSPACE;
            case "SPACE" -> GLFW.GLFW_KEY_SPACE;
            case "SHIFT" -> GLFW.GLFW_KEY_LEFT_SHIFT;
            case "CONTROL" -> GLFW.GLFW_KEY_LEFT_CONTROL;
            default -> {
                char c = name.toUpperCase().charAt(0);
                if (name.length() != 1 || !Character.isLetterOrDigit(c)) throw new IllegalArgumentException("unknown key " + name);
                yield c; // GLFW's codes for letters and digits are their upper-case ASCII codes
            }
        };
    }

    private static String keyName(int code) {
        return code == GLFW.GLFW_KEY_LEFT_SHIFT ? "SHIFT" : String.valueOf((char) code);
    }

    private static int modifiers() {
        return (Screen.m_96638_() ? GLFW.GLFW_MOD_SHIFT : 0) | (Screen.m_96637_() ? GLFW.GLFW_MOD_CONTROL : 0);
    }

    /** A key pressed and let go; a keystroke takes one game tick. */
    private void key(int code) throws InterruptedException {
        if (mc.f_91080_ != null) {
            // Forge posts ScreenEvent.KeyPressed.Pre and Post around the screen's key handling;
            // neither is posted here.
            mc.f_91080_.m_7933_(code, 0, modifiers());
        } else if (code == GLFW.GLFW_KEY_ESCAPE) {
            mc.m_91152_(new PauseScreen());
        } else {
            KeyMapping.click(code);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(code, 0, GLFW.GLFW_PRESS, modifiers()));
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(code, 0, GLFW.GLFW_RELEASE, modifiers()));
        mc.runTasks();
        tick();
    }

    private void hold(int code, boolean down) {
        InputConstants.setDown(code, down);
        KeyMapping.set(code, down);
    }

    private void type(String text) throws InterruptedException {
        for (char c : text.toCharArray()) {
            // The game sends both a key press and a typed character for each letter; with a screen
            // open only the character is passed here, and without one only the key.
            if (mc.f_91080_ != null) mc.f_91080_.m_5534_(c, modifiers());
            else key(c == ' ' ? GLFW.GLFW_KEY_SPACE : Character.toUpperCase(c));
        }
    }

    private void scroll(double delta) {
        if (mc.f_91080_ != null) {
            // In the game Forge posts ScreenEvent.MouseScrolled.Pre and Post around this call;
            // neither is posted here.
            mc.f_91080_.m_6050_(guiX(), guiY(), delta);
        } else if (!MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta))) {
            hotbarSlot = Math.floorMod(hotbarSlot - (int) Math.signum(delta), 9);
            print("[hotbar] slot " + hotbarSlot);
        }
    }

    private double guiX() {
        return mc.f_91067_.m_91589_() / mc.m_91268_().scale();
    }

    private double guiY() {
        return mc.f_91067_.m_91594_() / mc.m_91268_().scale();
    }

    private void mouse(double x, double y) {
        int s = mc.m_91268_().scale();
        mc.f_91067_.moveTo(x * s, y * s);
    }

    /**
     * Forge posts InputEvent.MouseButton.Pre for every press and release, before any screen sees
     * it; here it is posted only when no screen is open.
     */
    private void mousePress() {
        if (mc.f_91080_ != null) mc.f_91080_.m_6375_(guiX(), guiY(), 0);
        else MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(0, 1));
    }

    private void mouseRelease() {
        if (mc.f_91080_ != null) mc.f_91080_.m_6348_(guiX(), guiY(), 0);
        else MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(0, 0));
    }

    /** Moves the mouse with the left button down; without a screen the drag takes a game tick. */
    private void drag(double x, double y) throws InterruptedException {
        double dx = x - guiX(), dy = y - guiY();
        mouse(x, y);
        if (mc.f_91080_ != null) mc.f_91080_.m_7979_(x, y, 0, dx, dy);
        else tick();
    }

    // ---- Chat and commands ----

    private void chat(String text) {
        if (!text.startsWith("/")) {
            show(Component.m_237113_("<Player> " + text), false);
            return;
        }
        String command = text.substring(1);
        try {
            if (clientCommands.knows(command)) {
                clientCommands.execute(command, new CommandSourceStack(mc.f_91074_));
            } else {
                serverCommands.execute(command, new CommandSourceStack(player));
            }
        } catch (CommandSyntaxException e) {
            print("[error] " + e.getMessage());
        }
        mc.runTasks();
    }

    private void chatClick(int line, int k) {
        List<ClickEvent> clicks = new ArrayList<>();
        collectClicks(CHAT.get(line - 1), clicks);
        if (k < 1 || k > clicks.size()) throw new IllegalArgumentException("chat line " + line + " has no click action " + k);
        // Whatever the click's action, its value is run as a typed chat line here; in the game
        // only a run-command click runs its value.
        ClickEvent click = clicks.get(k - 1);
        print("[click] " + click.getValue());
        chat(click.getValue());
    }

    private static void collectClicks(Component c, List<ClickEvent> out) {
        if (c.style().getClickEvent() != null) out.add(c.style().getClickEvent());
        for (Component s : c.siblings()) collectClicks(s, out);
    }

    // ---- Drawing ----

    private void frame() {
        ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(70.0);
        MinecraftForge.EVENT_BUS.post(fov);
        print(String.format("[fov] %.1f", fov.getFOV()));
        for (Entity e : mc.f_91073_.m_104735_()) {
            if (!(e instanceof LivingEntity living) || e == mc.f_91074_) continue;
            PoseStack pose = new PoseStack();
            // The game's pose is relative to the camera, not the world origin, and a
            // RenderLivingEvent.Pre comes before each Post; here the pose holds the world position
            // and only Post is sent.
            pose.m_252880_((float) e.m_20185_(), (float) e.m_20186_(), (float) e.m_20189_());
            MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(living, pose, 0f));
        }
        GuiGraphics g = new GuiGraphics(mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_());
        // Only the crosshair and hotbar overlays get an event here, and only Post; the game posts
        // Pre and Post for each overlay it draws.
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(VanillaGuiOverlay.CROSSHAIR.type(), g));
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(VanillaGuiOverlay.HOTBAR.type(), g));
        if (mc.f_91080_ != null) mc.f_91080_.m_88315_(g, (int) guiX(), (int) guiY(), 0f);
        g.drawn().forEach(Main::print);
    }

    // ---- Status ----

    private void status() {
        for (Entity e : server.overworld().all()) {
            if (e == player || e.isRemoved()) continue;
            StringBuilder sb = new StringBuilder("#" + e.m_19879_() + " " + e.m_6095_().id() + " at " + e.m_20182_());
            if (e instanceof LivingEntity l) {
                sb.append(String.format(" health %.1f/%.1f alive %s effects %s", l.m_21223_(), l.m_21233_(), l.m_6084_(),
                        l.m_21220_()));
                var speed = l.m_21051_(Attributes.f_22279_);
                var damage = l.m_21051_(Attributes.f_22281_);
                sb.append(" speed ").append(speed.getValue()).append(" damage ").append(damage.getValue());
                sb.append(" hand ").append(l.m_6844_(EquipmentSlot.MAINHAND).m_41786_().getString());
            }
            // The team the game colours the entity by: found by its scoreboard name.
            var team = e.m_5647_();
            sb.append(" team ").append(team == null ? "-" : team.m_5758_());
            sb.append(" silent ").append(e.isSilent());
            if (e instanceof Mob m) {
                sb.append(" noAI ").append(m.isNoAi());
                sb.append(" target ").append(m.m_5448_() == null ? "-" : "#" + m.m_5448_().m_19879_());
                sb.append(" goals ").append(m.f_21345_.goals()).append(" targetGoals ").append(m.f_21346_.goals());
            }
            sb.append(" motion ").append(e.m_20184_());
            print(sb.toString());
        }
        print(String.format("player #%d %s at %s yaw %.1f pitch %.1f health %.1f/%.1f effects %s sneak %s",
                player.m_19879_(), player.f_8941_.m_9290_().m_46405_(), player.m_20182_(), mc.f_91074_.m_146908_(),
                mc.f_91074_.m_146909_(), player.m_21223_(), player.m_21233_(), player.m_21220_(),
                mc.f_91074_.f_108618_.f_108573_));
    }
}
