// Stand-in for Forge's VanillaGuiOverlay: the game's HUD layers the mod draws after.
package net.minecraftforge.client.gui.overlay;

public enum VanillaGuiOverlay {
    CROSSHAIR, HOTBAR;

    private final NamedGuiOverlay type = new NamedGuiOverlay(name().toLowerCase());

    public NamedGuiOverlay type() {
        return type;
    }
}
