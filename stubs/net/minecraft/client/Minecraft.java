// Stand-in for the game client: the player, level, font, options, mouse, window, open screen and the
// client's task queue (execute runs work after the current input is handled, on the same thread).
package net.minecraft.client;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;

    public final File f_91069_; // gameDirectory
    public final Font f_91062_ = new Font(); // font
    public final Options f_91066_ = new Options(); // options
    public final MouseHandler f_91067_ = new MouseHandler(); // mouseHandler
    public LocalPlayer f_91074_; // player
    public ClientLevel f_91073_; // level
    public Screen f_91080_; // screen
    private final Window window = new Window(960, 540, 2);
    private final SoundManager soundManager = new SoundManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private ClientPacketListener connection;

    public Minecraft(File gameDirectory) {
        this.f_91069_ = gameDirectory;
        instance = this;
    }

    public static Minecraft m_91087_() { // getInstance
        return instance;
    }

    public void m_91152_(Screen screen) { // setScreen
        // Unlike the game's setScreen, this one ignores a replacement screen set by an Opening
        // listener, posts no Closing event, does not release held keys and never swaps a null
        // screen for the title or death screen.
        if (screen != null && MinecraftForge.EVENT_BUS.post(new ScreenEvent.Opening(screen))) return;
        f_91080_ = screen;
        if (screen == null) {
            Main.print("[screen] closed");
            return;
        }
        screen.init(this, window.m_85445_(), window.m_85446_());
        Main.print("[screen] " + screen.getTitle().getString());
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        while (!tasks.isEmpty()) tasks.poll().run();
    }

    public Window m_91268_() { return window; } // getWindow
    public SoundManager m_91106_() { return soundManager; } // getSoundManager
    public ClientPacketListener m_91403_() { return connection; } // getConnection
    public RenderBuffers m_91269_() { return renderBuffers; } // renderBuffers
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; } // getEntityRenderDispatcher

    public void setConnection(ClientPacketListener connection) {
        this.connection = connection;
    }
}
