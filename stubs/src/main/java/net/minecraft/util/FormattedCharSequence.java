// Stand-in for Minecraft's FormattedCharSequence: styled code points handed to a sink.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean m_13731_(FormattedCharSink sink);
}
