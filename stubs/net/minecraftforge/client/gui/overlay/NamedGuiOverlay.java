// Stand-in for Forge's NamedGuiOverlay: one layer of the in-game HUD.
package net.minecraftforge.client.gui.overlay;

public class NamedGuiOverlay {
    private final String id;

    public NamedGuiOverlay(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
