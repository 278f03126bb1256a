package com.example.abyss.render;

import com.example.abyss.config.AbyssClientConfig;
import com.example.abyss.util.AbyssApostleTitle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSink;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Wraps a formatted chat line so the localized apostle prefix is recoloured glyph by glyph
 * with the flowing title colours. This is a client render pass only; the text itself is
 * not changed.
 *
 * <p>The prefix start is found once by a short probe ({@link #discoverPrefixStart}); the
 * recolouring pass then uses {@code position - start} as the glyph index. Lines without the
 * prefix pass straight through.</p>
 */
@OnlyIn(Dist.CLIENT)
public final class ChatFlowingSequence implements FormattedCharSequence {

    private final FormattedCharSequence inner;

    private ChatFlowingSequence(FormattedCharSequence inner) {
        this.inner = inner;
    }

    public static FormattedCharSequence wrapSenderPrefix(FormattedCharSequence line) {
        return new ChatFlowingSequence(line);
    }

    @Override
    public boolean m_13731_(FormattedCharSink sink) {
        String prefix = AbyssApostleTitle.localizedPrefix();
        // A line without the prefix is passed through unchanged.
        int start = discoverPrefixStart(prefix);
        if (start < 0) {
            return this.inner.m_13731_(sink);
        }
        float flow = currentFlow();
        int[] pos = { 0 };
        return this.inner.m_13731_((index, style, codePoint) -> {
            int p = pos[0]++;
            int k = p - start;
            Style s = style;
            if (k >= 0 && k < prefix.length()) {
                s = style.m_131148_(TextColor.m_131266_(AbyssApostleTitle.flowGlyphColor(k, flow)));
            }
            return sink.m_6411_(index, s, codePoint);
        });
    }

    /**
     * Probe: collects code points from the start of the line until the buffer contains
     * {@code prefix} or reaches {@code prefix.length() + 8} characters, and returns the
     * buffer index where the prefix begins, or {@code -1} if it was not found.
     */
    private int discoverPrefixStart(String prefix) {
        int limit = prefix.length() + 8;
        StringBuilder sb = new StringBuilder(limit);
        boolean[] keep = { true };
        int[] found = { -1 };
        this.inner.m_13731_((index, style, codePoint) -> {
            if (!keep[0]) {
                return false;
            }
            sb.appendCodePoint(codePoint);
            int hit = sb.indexOf(prefix);
            if (hit >= 0) {
                found[0] = hit;
                keep[0] = false;
                return false;
            }
            if (sb.length() >= limit) {
                keep[0] = false;
                return false;
            }
            return true;
        });
        return found[0];
    }

    /**
     * Flow offset for the prefix colours: game time plus partial tick, scaled by the
     * configured glyphs per tick. Mirrors {@link AbyssInsigniaNameRenderer}'s {@code flowOf}.
     */
    private static float currentFlow() {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) {
            return 0.0F;
        }
        float time = level.m_46467_() + mc.m_91296_();
        return time * AbyssClientConfig.prefixFlowGlyphsPerTick();
    }
}
