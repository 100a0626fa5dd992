// Stand-in for the game's Style: colour, bold, italic and click/hover events of a Component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, false, false, null, null);

    private final ChatFormatting color;
    private final boolean bold;
    private final boolean italic;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(ChatFormatting color, boolean bold, boolean italic, ClickEvent click, HoverEvent hover) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.clickEvent = click;
        this.hoverEvent = hover;
    }

    public Style m_131140_(ChatFormatting f) { // withColor / applyFormat
        if (f == ChatFormatting.BOLD) return new Style(color, true, italic, clickEvent, hoverEvent);
        if (f == ChatFormatting.ITALIC) return new Style(color, bold, true, clickEvent, hoverEvent);
        // Other formats, underline and reset too, become the colour here, unlike the game.
        return new Style(f, bold, italic, clickEvent, hoverEvent);
    }

    public Style m_131142_(ClickEvent e) { // withClickEvent
        return new Style(color, bold, italic, e, hoverEvent);
    }

    public Style m_131144_(HoverEvent e) { // withHoverEvent
        return new Style(color, bold, italic, clickEvent, e);
    }

    public ClickEvent getClickEvent() {
        return clickEvent;
    }
}
