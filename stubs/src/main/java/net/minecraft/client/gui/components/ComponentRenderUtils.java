// Stand-in for Minecraft's ComponentRenderUtils: wraps a component into lines of at most maxWidth.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public final class ComponentRenderUtils {
    private ComponentRenderUtils() {}

    public static List<FormattedCharSequence> m_94005_(FormattedText text, int maxWidth, Font font) {
        record Glyph(Style style, int codePoint) {}
        List<Glyph> glyphs = new ArrayList<>();
        ((Component) text).m_7532_().m_13731_((i, style, cp) -> glyphs.add(new Glyph(style, cp)));
        // Splits by a fixed glyph count derived from the width of "x", not by words and real glyph
        // widths as Minecraft does.
        int perLine = Math.max(1, maxWidth / font.m_92852_(Component.m_237113_("x")));
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (int start = 0; start < glyphs.size(); start += perLine) {
            List<Glyph> line = glyphs.subList(start, Math.min(glyphs.size(), start + perLine));
            lines.add(sink -> {
                for (int i = 0; i < line.size(); i++) {
                    if (!sink.m_6411_(i, line.get(i).style(), line.get(i).codePoint())) return false;
                }
                return true;
            });
        }
        return lines;
    }
}
