/*
 * Hooks the start of EntityRenderer's name-tag drawing and, for players whose apostle-title prefix
 * is active, replaces the stock tag with AbyssInsigniaNameRenderer.renderVanillaName. The shadowed
 * dispatcher field and font accessor give that renderer the same context the original method
 * holds. The checks run in a fixed order: player type, alias, the server and client toggles, then
 * the per-player title. Any failed check returns without cancelling, so the original drawing
 * proceeds.
 */
package com.example.abyss.mixin;

import com.example.abyss.config.AbyssClientConfig;
import com.example.abyss.config.AbyssServerConfig;
import com.example.abyss.render.AbyssInsigniaNameRenderer;
import com.example.abyss.util.AbyssApostleTitle;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntityRenderer.class)
public abstract class AbyssEntityRendererMixin {

    /**
     * Shadowed EntityRenderer field, used only to pass this renderer's dispatcher through to
     * renderVanillaName.
     */
    @Shadow
    @Final
    protected EntityRenderDispatcher f_114476_;

    /**
     * The Font returned here is handed to renderVanillaName together with the dispatcher.
     */
    @Shadow
    public abstract Font m_114481_();

    /**
     * Prefixes the plain player nameplate. Players with an insignia alias are left to
     * {@link AbyssSuperpositionHandlerMixin}; otherwise the vanilla nameplate is replaced when the
     * server prefix and client insignia options are both enabled and an apostle-title prefix is active.
     */
    @Inject(method = "renderNameTag", at = @At("HEAD"), cancellable = true)
    private void abyss$prefixPlainNameplate(
            Entity entity,
            Component name,
            PoseStack stack,
            MultiBufferSource buffer,
            int packedLight,
            CallbackInfo ci
    ) {
        if (!(entity instanceof Player player)) return;
        if (AbyssApostleTitle.hasInsigniaAlias(player)) return;
        if (!AbyssServerConfig.prefixEnabled() || !AbyssClientConfig.insigniaEnabled()) return;
        if (!AbyssApostleTitle.isPrefixActive(player)) return;

        // Cancelling at HEAD skips the original method body; without it the stock tag would also
        // be drawn alongside the replacement.
        ci.cancel();
        AbyssInsigniaNameRenderer.renderVanillaName(
                entity, name, stack, buffer, packedLight,
                f_114476_, m_114481_());
    }
}
