// Stand-in for the game's Font: every visible character is 6 pixels wide, a line 9 high; section-sign
// formatting codes take no room. drawInBatch hands the string to the buffer source with its world position.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    public final int f_92710_ = 9; // lineHeight

    /** The text as the player reads it: formatting codes removed. */
    public static String plain(String s) {
        return s.replaceAll("\u00a7.", "");
    }

    public int m_92895_(String s) { // width
        return plain(s).length() * 6;
    }

    public int m_92852_(Component c) { // width
        return m_92895_(c.getString());
    }

    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) { // split
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ", -1)) {
            String next = line.length() == 0 ? word : line + " " + word;
            // A word wider than maxWidth keeps its own overlong line here; the game's splitter
            // breaks it inside the word.
            if (line.length() > 0 && m_92895_(next) > maxWidth) {
                lines.add(new FormattedCharSequence(line.toString()));
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(next);
            }
        }
        lines.add(new FormattedCharSequence(line.toString()));
        return lines;
    }

    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                         MultiBufferSource buffers, DisplayMode mode, int background, int light) { // drawInBatch
        Vector3f at = matrix.transformPosition(new Vector3f(x, y, 0));
        if (buffers instanceof MultiBufferSource.BufferSource source) {
            source.add(String.format("[world] %.2f %.2f %.2f %s", at.x, at.y, at.z, plain(text)));
        }
        return (int) x + m_92895_(text);
    }
}
