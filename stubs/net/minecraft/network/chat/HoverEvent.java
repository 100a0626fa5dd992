// Stand-in for the game's HoverEvent: the tooltip of a piece of chat.
package net.minecraft.network.chat;

public class HoverEvent {
    public static final class Action<T> {
        /**
         * Only SHOW_TEXT exists here; the game has more actions.
         */
        public static final Action<Component> f_130831_ = new Action<>(); // SHOW_TEXT
    }

    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }
}
