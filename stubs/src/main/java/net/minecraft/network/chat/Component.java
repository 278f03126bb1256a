// Stand-in for Minecraft's Component: literal or translatable contents, a style and siblings.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    ComponentContents m_214077_();

    Style m_7383_();

    List<Component> m_7360_();

    static MutableComponent m_237113_(String text) { return new MutableComponent(new LiteralContents(text)); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(new TranslatableContents(key, new Object[0])); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(new TranslatableContents(key, args)); }

    @Override default String getString() {
        StringBuilder sb = new StringBuilder(m_214077_().text());
        m_7360_().forEach(c -> sb.append(c.getString()));
        return sb.toString();
    }

    /** Each code point with its resolved style, contents first, then the siblings. */
    default FormattedCharSequence m_7532_() {
        // Visits in logical order only; Minecraft reorders right-to-left text here.
        return sink -> visit(this, Style.f_131099_, sink, new int[1]);
    }

    private static boolean visit(Component c, Style parent, net.minecraft.util.FormattedCharSink sink, int[] index) {
        Style style = c.m_7383_().applyTo(parent);
        String text = c.m_214077_().text();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (!sink.m_6411_(index[0]++, style, cp)) return false;
            i += Character.charCount(cp);
        }
        for (Component sibling : c.m_7360_()) {
            if (!visit(sibling, style, sink, index)) return false;
        }
        return true;
    }
}
