// Stand-in for Minecraft's Options.
package net.minecraft.client;

public class Options {
    public float textBackgroundOpacity = 0.5F;

    public float m_92141_(float fallback) { return textBackgroundOpacity; }
}
