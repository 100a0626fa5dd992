// Stand-in for the game's ChatFormatting: text colours and styles.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED(true), DARK_PURPLE(true), GOLD(true), GRAY(true), DARK_GRAY(true), GREEN(true), AQUA(true),
    RED(true), LIGHT_PURPLE(true), YELLOW(true), WHITE(true), BOLD(false), ITALIC(false);

    private final boolean color;

    ChatFormatting(boolean color) {
        this.color = color;
    }

    public boolean isColor() {
        return color;
    }
}
