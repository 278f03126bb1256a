// Stand-in for Minecraft's MutableComponent.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    public MutableComponent(ComponentContents contents) { this.contents = contents; }

    @Override public ComponentContents m_214077_() { return contents; }
    @Override public Style m_7383_() { return style; }
    @Override public List<Component> m_7360_() { return siblings; }

    public MutableComponent m_6270_(Style s) {
        style = s;
        return this;
    }

    public MutableComponent m_130948_(Style s) { return m_6270_(s.applyTo(style)); }

    public MutableComponent m_130940_(ChatFormatting format) {
        // Only the format's colour is applied; Minecraft also applies bold, italic and the other
        // non-colour formats.
        return m_6270_(style.m_131148_(TextColor.m_131266_(format.getColor())));
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override public String toString() { return getString(); }
}
