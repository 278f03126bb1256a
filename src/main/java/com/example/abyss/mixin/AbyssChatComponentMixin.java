/*
 * Hooks the single line-wrapping call inside ChatComponent.addMessage. The redirect first performs
 * the normal wrap itself. Only while the server prefix option and the client insignia option are
 * both on does it map each wrapped line through ChatFlowingSequence.wrapSenderPrefix, and
 * addMessage then continues with the resulting list.
 */
package com.example.abyss.mixin;

import com.example.abyss.config.AbyssClientConfig;
import com.example.abyss.config.AbyssServerConfig;
import com.example.abyss.render.ChatFlowingSequence;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.components.ComponentRenderUtils;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Passes each wrapped chat line through {@link ChatFlowingSequence#wrapSenderPrefix}, so the
 * apostle prefix is recoloured glyph by glyph, when the server prefix and client insignia
 * options are both enabled.
 */
@Mixin(ChatComponent.class)
public abstract class AbyssChatComponentMixin {

    @Redirect(
            method = "addMessage(Lnet/minecraft/network/chat/Component;Lnet/minecraft/network/chat/MessageSignature;ILnet/minecraft/client/GuiMessageTag;Z)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/components/ComponentRenderUtils;wrapComponents(Lnet/minecraft/network/chat/FormattedText;ILnet/minecraft/client/gui/Font;)Ljava/util/List;"
            )
    )
    private List<FormattedCharSequence> abyss$flowSenderPrefix(FormattedText text, int maxWidth, Font font) {
        // A @Redirect replaces the original call, so the normal wrap has to be invoked here with
        // the same arguments; without it chat lines would never be wrapped.
        List<FormattedCharSequence> lines = ComponentRenderUtils.m_94005_(text, maxWidth, font);
        if (!AbyssServerConfig.prefixEnabled() || !AbyssClientConfig.insigniaEnabled()) return lines;
        // Each line is mapped on its own, so line count and order stay the same; Stream.toList
        // returns an unmodifiable list.
        return lines.stream().map(ChatFlowingSequence::wrapSenderPrefix).toList();
    }
}
