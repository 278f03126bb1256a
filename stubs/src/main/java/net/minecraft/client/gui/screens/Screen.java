// Stand-in for Minecraft's Screen: a title; shift state set by the host.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {
    /** Whether shift is held, as the keyboard would say. */
    public static boolean shiftDown;
    private final Component title;

    protected Screen(Component title) { this.title = title; }

    public Component m_96636_() { return title; }

    public static boolean m_96638_() { return shiftDown; }
}
