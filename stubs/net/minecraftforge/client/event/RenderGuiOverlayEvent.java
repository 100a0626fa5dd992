// Stand-in for Forge's RenderGuiOverlayEvent.Post: a HUD layer was drawn.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

/**
 * Forge's event also gives the window and partial tick; this one has only the overlay and
 * graphics.
 */
public class RenderGuiOverlayEvent extends Event {
    private final NamedGuiOverlay overlay;
    private final GuiGraphics graphics;

    public RenderGuiOverlayEvent(NamedGuiOverlay overlay, GuiGraphics graphics) {
        this.overlay = overlay;
        this.graphics = graphics;
    }

    public NamedGuiOverlay getOverlay() {
        return overlay;
    }

    public GuiGraphics getGuiGraphics() {
        return graphics;
    }

    public static class Post extends RenderGuiOverlayEvent {
        public Post(NamedGuiOverlay overlay, GuiGraphics graphics) {
            super(overlay, graphics);
        }
    }
}
