// Stand-in for the game's MutableComponent: a Component that can be appended to and styled.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    public MutableComponent(String text) {
        this.text = text;
    }

    @Override
    public String text() {
        return text;
    }

    @Override
    public Style style() {
        return style;
    }

    @Override
    public List<Component> siblings() {
        return siblings;
    }

    /**
     * In the game setStyle is public and returns the component for chaining; here it is
     * package-private and returns nothing.
     */
    void setStyle(Style style) {
        this.style = style;
    }

    public MutableComponent m_7220_(Component sibling) { // append
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting format) { // withStyle
        style = style.m_131140_(format);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) { // withStyle
        for (ChatFormatting f : formats) m_130940_(f);
        return this;
    }

    public MutableComponent m_130938_(UnaryOperator<Style> op) { // withStyle
        style = op.apply(style);
        return this;
    }
}
