package com.example.abyss.render;

import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import com.example.abyss.config.AbyssClientConfig;
import com.example.abyss.util.AbyssApostleTitle;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.ForgeHooksClient;

import org.joml.Matrix4f;

/**
 * Draws player nameplates with the flowing apostle title and a glow halo around it.
 * For players shown under an alias, a viewer who can see true names (via the
 * {@link EnigmaticItems#INSIGNIA}) gets the true name as the title and the alias as a
 * small caption below.
 */
@OnlyIn(Dist.CLIENT)
public final class AbyssInsigniaNameRenderer {

    /** Low-alpha underlay - reads as a soft plate, not a mask. */
    private static final int UNDERLAY_COLOR = 0x20FFFFFF;
    /** Live main text - pure white. */
    private static final int MAIN_COLOR = 0xFFFFFFFF;

    /** Colour of the glow halo drawn around the name. */
    private static final int GLOW_RGB = 0x00D9B3FF;

    /**
     * Parallel to GLOW_ALPHAS: ring i uses radius GLOW_RADII[i] and alpha GLOW_ALPHAS[i], so both
     * arrays must keep the same length. Outer rings are fainter.
     */
    private static final float[] GLOW_RADII = {0.9F, 1.9F, 3.0F, 4.1F};
    private static final int[] GLOW_ALPHAS = {0x5E, 0x40, 0x28, 0x16};

    /**
     * Roughly 1/sqrt(2), so the diagonal directions are unit length like the axis ones and every
     * halo offset lies at distance r.
     */
    private static final float DIAG = 0.70710678F;
    private static final float[][] HALO_DIRS = {
            { 1.0F, 0.0F }, { -1.0F, 0.0F },
            { 0.0F, 1.0F }, { 0.0F, -1.0F },
            { DIAG, DIAG }, { -DIAG, DIAG },
            { DIAG, -DIAG }, { -DIAG, -DIAG },
    };

    private AbyssInsigniaNameRenderer() {
    }

    /** True-name pass: prefix + name on one flowing outlined line. */
    public static void renderVanillaName(Entity entity, Component originalName, PoseStack stack,
            MultiBufferSource buffer, int packedLight, EntityRenderDispatcher dispatcher, Font font) {
        if (!(entity instanceof Player)) {
            return;
        }
        MutableComponent big = AbyssApostleTitle.prefixedFlowing(originalName, flowOf(entity));
        renderWithPose(entity, entity.m_278726_(), big, stack, buffer, packedLight, dispatcher, font, null);
    }

    /**
     * Alias pass: the flowing title carries the alias. When the local player can see
     * through it (and is not looking at themselves), the title carries the real name
     * instead and the alias is drawn as a small caption below.
     */
    public static void renderAliasedName(Entity entity, Component alias, PoseStack stack, MultiBufferSource buffer,
            int packedLight, EntityRenderDispatcher dispatcher, Font font) {
        if (!(entity instanceof Player player)) {
            return;
        }
        LocalPlayer localPlayer = Minecraft.m_91087_().f_91074_;
        boolean self = (entity == localPlayer);
        // The local player never gets the true-name swap on their own nameplate, and a null local
        // player means no swap either.
        boolean seeTrue = !self && localPlayer != null && EnigmaticItems.INSIGNIA.canSeeTrueName(localPlayer);
        float flow = flowOf(entity);
        MutableComponent big;
        Component caption = null;
        if (seeTrue) {
            big = AbyssApostleTitle.prefixedFlowing(player.m_5446_(), flow);
            caption = alias;
        } else {
            big = AbyssApostleTitle.prefixedFlowing(alias, flow);
        }
        // Effectively final copy of caption, needed because the lambda below cannot capture a
        // reassigned variable.
        Component smallCaption = caption;
        renderWithPose(entity, player.m_20206_() + 0.5F, big, stack, buffer, packedLight, dispatcher, font,
                smallCaption == null ? null : pose -> drawCaption(entity, font, smallCaption, pose, buffer, packedLight));
    }

    /**
     * Flow offset for the title colours: game time plus partial tick, scaled by the
     * configured glyphs per tick.
     */
    private static float flowOf(Entity entity) {
        if (entity.m_9236_() == null) {
            return 0.0F;
        }
        float time = entity.m_9236_().m_46467_() + Minecraft.m_91087_().m_91296_();
        return time * AbyssClientConfig.prefixFlowGlyphsPerTick();
    }

    private static void renderWithPose(Entity entity, float anchorY, MutableComponent big,
            PoseStack stack, MultiBufferSource buffer, int packedLight,
            EntityRenderDispatcher dispatcher, Font font, @Nullable Consumer<PoseStack> extra) {
        // Returns before the push, so no pop is owed on this path.
        if (!ForgeHooksClient.isNameplateInRenderDistance(entity, dispatcher.m_114471_(entity))) {
            return;
        }
        // When m_20163_() is true, only the NORMAL-mode underlay is drawn: no halo and no opaque
        // top pass.
        boolean seeThrough = !entity.m_20163_();

        stack.m_85836_();
        stack.m_85837_(0.0D, anchorY, 0.0D);
        stack.m_252781_(dispatcher.m_253208_());
        stack.m_85841_(-0.025F, -0.025F, 0.025F);
        Matrix4f matrix4f = stack.m_85850_().m_252922_();

        // Shifting left by half the text width centres the line on the anchor.
        float x = -font.m_92852_(big) / 2.0F;
        int plateBg = plateBackground();
        Component glow = Component
                .m_237113_(AbyssApostleTitle.localizedPrefix())
                .m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(GLOW_RGB)));

        drawMain(font, big, glow, x, 0.0F, matrix4f, buffer, seeThrough, plateBg, packedLight);

        // Runs while the nameplate pose is still pushed, so the caption inherits its translation,
        // rotation and scale.
        if (extra != null) {
            extra.accept(stack);
        }

        stack.m_85849_();
    }

    private static void drawMain(Font font, Component text, Component glow, float x, float y,
            Matrix4f matrix, MultiBufferSource buffer, boolean seeThrough, int backgroundColor, int packedLight) {
        font.m_272077_(text, x, y, UNDERLAY_COLOR, false, matrix, buffer,
                seeThrough ? Font.DisplayMode.SEE_THROUGH : Font.DisplayMode.NORMAL, backgroundColor, packedLight);
        if (!seeThrough) {
            return;
        }
        // Four rings in eight directions: 32 extra draws of the glow text per nameplate.
        for (int ring = 0; ring < GLOW_RADII.length; ring++) {
            float r = GLOW_RADII[ring];
            // Alpha goes in the top byte with white RGB, so the first ring draws with 0x5EFFFFFF.
            int argb = (GLOW_ALPHAS[ring] << 24) | 0x00FFFFFF;
            for (float[] d : HALO_DIRS) {
                font.m_272077_(glow, x + d[0] * r, y + d[1] * r, argb, false, matrix, buffer,
                        Font.DisplayMode.NORMAL, 0, packedLight);
            }
        }
        // Opaque pass on top of the see-through underlay and the halo.
        font.m_272077_(text, x, y, MAIN_COLOR, false, matrix, buffer,
                Font.DisplayMode.POLYGON_OFFSET, 0, packedLight);
    }

    /**
     * Small second line under the main nameplate, drawn at reduced scale.
     */
    private static void drawCaption(Entity entity, Font font, Component caption,
            PoseStack stack, MultiBufferSource buffer, int packedLight) {
        boolean seeThrough = !entity.m_20163_();
        int backgroundColor = plateBackground();
        stack.m_85836_();
        float scale = 0.4F;
        // Compounds with the nameplate's 0.025 scale, giving 0.01 in total.
        stack.m_85841_(scale, scale, scale);
        Matrix4f matrix4f = stack.m_85850_().m_252922_();
        // Centre in font-pixel space so the caption hangs under the main line.
        float x = -font.m_92852_(caption) / 2.0F;
        // Place the caption below the main line, compensating for the smaller scale.
        int downwardOffset = (int) (-10.0F * (1.0F / scale));
        float captionY = 0.0F - downwardOffset;
        font.m_272077_(caption, x, captionY, UNDERLAY_COLOR, false, matrix4f, buffer,
                seeThrough ? Font.DisplayMode.SEE_THROUGH : Font.DisplayMode.NORMAL, backgroundColor, packedLight);
        // As in drawMain, the full-colour pass only follows a see-through underlay.
        if (seeThrough) {
            font.m_272077_(caption, x, captionY, MAIN_COLOR, false, matrix4f, buffer,
                    Font.DisplayMode.NORMAL, 0, packedLight);
        }
        stack.m_85849_();
    }

    private static int plateBackground() {
        float opacity = Minecraft.m_91087_().f_91066_.m_92141_(0.25F);
        // Opacity becomes the alpha byte over black RGB; 0.25 gives 63, that is 0x3F000000.
        return (int) (opacity * 255.0F) << 24;
    }
}
