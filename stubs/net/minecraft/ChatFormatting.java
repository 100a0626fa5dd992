// Stand-in for the game's ChatFormatting: text colours and styles.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE, BOLD, ITALIC
}
