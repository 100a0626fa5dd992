// Stand-in for the game's ClickEvent: what clicking a piece of chat does.
package net.minecraft.network.chat;

public class ClickEvent {
    /**
     * Only RUN_COMMAND exists here; the game has more actions.
     */
    public enum Action { RUN_COMMAND }

    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
