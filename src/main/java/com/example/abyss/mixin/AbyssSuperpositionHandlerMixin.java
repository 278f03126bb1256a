/*
 * Intercepts the static insignia-nameplate routine of SuperpositionHandler so that aliased player
 * names receive the apostle-title prefix. It pairs with AbyssEntityRendererMixin, which returns
 * early for players with an insignia alias and leaves them to this hook. Both hooks use the same
 * server and client toggles and the same isPrefixActive check. This one takes its dispatcher and
 * font as arguments rather than through shadowed members.
 */
package com.example.abyss.mixin;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.example.abyss.config.AbyssClientConfig;
import com.example.abyss.config.AbyssServerConfig;
import com.example.abyss.render.AbyssInsigniaNameRenderer;
import com.example.abyss.util.AbyssApostleTitle;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces Enigmatic Legacy's insignia nameplate with {@link AbyssInsigniaNameRenderer#renderAliasedName}
 * for players with an active apostle-title prefix, when the server prefix and client insignia
 * options are both enabled. In every other case the original renderer runs untouched.
 */
@Mixin(SuperpositionHandler.class)
public abstract class AbyssSuperpositionHandlerMixin {

    /**
     * The handler is static because the target is static. remap = false keeps the name
     * renderInsigniaNameplate exactly as written, since SuperpositionHandler is not a game class
     * with mapped names.
     */
    @Inject(
            method = "renderInsigniaNameplate",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private static void abyss$prefixAliasedNameplate(
            Entity entity,
            Component name,
            PoseStack stack,
            MultiBufferSource buffer,
            int packedLight,
            EntityRenderDispatcher entityRenderDispatcher,
            Font font,
            CallbackInfo ci
    ) {
        if (!(entity instanceof Player player)) return;
        // There is no alias check here, so any player passing these gates is redrawn by
        // renderAliasedName.
        if (!AbyssServerConfig.prefixEnabled() || !AbyssClientConfig.insigniaEnabled()) return;
        if (!AbyssApostleTitle.isPrefixActive(player)) return;

        // Cancel before drawing so the original insignia nameplate is not rendered as well.
        ci.cancel();
        AbyssInsigniaNameRenderer.renderAliasedName(
                entity, name, stack, buffer, packedLight,
                entityRenderDispatcher, font);
    }
}
