// Stand-in for Minecraft's Options.
package net.minecraft.client;

public class Options {
    public float textBackgroundOpacity = 0.5F;
    public boolean backgroundForChatOnly = true;

    /** Background opacity: the caller's value while the background is for chat only. */
    public float m_92141_(float opacity) { return backgroundForChatOnly ? opacity : textBackgroundOpacity; }
}
