// Stand-in for the game's FormattedCharSequence: one wrapped line of text from Font.split.
package net.minecraft.util;

public class FormattedCharSequence {
    private final String text;

    public FormattedCharSequence(String text) {
        this.text = text;
    }

    public String text() {
        return text;
    }
}
