// Stand-in for Minecraft's Font: draws nothing, keeps what it was asked to draw; 6 pixels a glyph.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

import org.joml.Matrix4f;

public class Font {
    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    public record Drawn(Component text, float x, float y, int color, DisplayMode mode, int background) {}

    public final List<Drawn> drawn = new ArrayList<>();

    public int m_92852_(FormattedText text) { return text.getString().codePointCount(0, text.getString().length()) * 6; }

    /**
     * The shadow flag, matrix, buffer and light are ignored here; Minecraft's font uses them to
     * draw.
     */
    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f matrix,
            MultiBufferSource buffer, DisplayMode mode, int background, int light) {
        drawn.add(new Drawn(text, x, y, color, mode, background));
        return (int) x + m_92852_(text);
    }
}
