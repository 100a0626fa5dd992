// Stand-in for the game's Component: styled text with appended siblings.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    static MutableComponent m_237113_(String text) { // literal
        return new MutableComponent(text);
    }

    static MutableComponent m_237119_() { // empty
        return new MutableComponent("");
    }

    String text();

    Style style();

    List<Component> siblings();

    /** The plain text of this component and all its siblings. */
    default String getString() {
        StringBuilder sb = new StringBuilder(text());
        for (Component c : siblings()) sb.append(c.getString());
        return sb.toString();
    }

    default MutableComponent m_6881_() { // copy
        MutableComponent copy = new MutableComponent(text());
        copy.setStyle(style());
        for (Component c : siblings()) copy.m_7220_(c.m_6881_());
        return copy;
    }
}
