// Stand-in for Forge's InputEvent: keys, mouse buttons and the mouse wheel.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    public static class Key extends InputEvent {
        private final int key, scanCode, action, modifiers;

        public Key(int key, int scanCode, int action, int modifiers) {
            this.key = key;
            this.scanCode = scanCode;
            this.action = action;
            this.modifiers = modifiers;
        }

        public int getKey() { return key; }
        public int getScanCode() { return scanCode; }
        public int getAction() { return action; }
        public int getModifiers() { return modifiers; }
    }

    /**
     * Carries only the scroll delta; Forge's event also gives the mouse position and which buttons
     * are held.
     */
    public static class MouseScrollingEvent extends InputEvent {
        private final double delta;

        public MouseScrollingEvent(double delta) {
            this.delta = delta;
        }

        public double getScrollDelta() {
            return delta;
        }
    }

    /**
     * No modifier keys are stored, unlike Forge's MouseButton, which also has getModifiers.
     */
    public static class MouseButton extends InputEvent {
        private final int button, action;

        public MouseButton(int button, int action) {
            this.button = button;
            this.action = action;
        }

        public int getButton() { return button; }
        public int getAction() { return action; }

        public static class Pre extends MouseButton {
            public Pre(int button, int action) {
                super(button, action);
            }
        }
    }
}
