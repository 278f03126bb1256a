// Stand-in for Minecraft's ChatComponent: keeps the wrapped lines it would draw.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.GuiMessageTag;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.util.FormattedCharSequence;

public class ChatComponent {
    public final List<FormattedCharSequence> lines = new ArrayList<>();

    public void m_93785_(Component message) { m_240465_(message, null, 0, null, false); }

    private void m_240465_(Component message, MessageSignature signature, int addedTime, GuiMessageTag tag, boolean onlyTrim) {
        // Wraps at a fixed 320 and ignores the other arguments; Minecraft wraps to the chat width
        // set by its options.
        lines.addAll(ComponentRenderUtils.m_94005_(message, 320, Minecraft.m_91087_().f_91062_));
    }
}
