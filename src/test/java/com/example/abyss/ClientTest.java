/*
 * Checks how the set looks on the client by rendering through a LivingEntityRenderer whose Font
 * and HumanoidModel record every draw, then reading those records back. mc.f_91074_ picks the
 * viewer and is cleared after each test together with the config. Nameplates, chat colouring, the
 * movement trail, the animated armour texture and concurrent ItemProperties registration are each
 * compared with fixed expectations.
 */
package com.example.abyss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.registries.EnigmaticItems;
import com.example.abyss.config.AbyssClientConfig;
import com.example.abyss.config.AbyssServerConfig;
import com.example.abyss.util.AbyssApostleTitle;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Nameplates, chat, trail, texture animation and ItemProperties, under the mixins. */
class ClientTest {
    private final Minecraft mc = Minecraft.m_91087_();
    private final Font font = new Font();
    private final HumanoidModel<LivingEntity> model = new HumanoidModel<>();
    /**
     * Renderer shared by plate and trail; it only supplies the texture lookup, which always
     * returns the abyss skin location.
     */
    private final LivingEntityRenderer<LivingEntity, HumanoidModel<LivingEntity>> renderer =
            new LivingEntityRenderer<>(new EntityRenderDispatcher(), font, model) {
                @Override public ResourceLocation m_5478_(LivingEntity entity) { return new ResourceLocation("abyss", "skin"); }
            };
    private final MultiBufferSource buffers = MultiBufferSource.m_109898_(new BufferBuilder(16));

    @AfterEach
    void restore() {
        Game.restoreConfig();
        // Clears the viewer so a later test starts with no local player unless it sets one.
        mc.f_91074_ = null;
    }

    private static LocalPlayer clientPlayer(String name, boolean fullSet) {
        LocalPlayer player = Game.clientPlayer(name);
        return fullSet ? Game.wearFullSet(player) : player;
    }

    /**
     * Clears the Font record first, because it is shared across calls and plate must return only
     * this render's strings.
     */
    private List<String> plate(LocalPlayer player) {
        font.drawn.clear();
        renderer.m_7392_(player, 0, 0, new PoseStack(), buffers, 0xF000F0);
        return font.drawn.stream().map(d -> d.text().getString()).toList();
    }

    @Test
    void wearerPlateFlowsWithGlowOthersKeepVanilla() {
        List<String> drawn = plate(clientPlayer("Aria", true));
        // Expected for a wearer: 34 draws, the first being the prefixed name and 32 being the bare
        // prefix; the one left over is not checked.
        assertEquals(34, drawn.size());
        assertEquals("Abyss Apostle Aria", drawn.get(0));
        assertEquals(32, drawn.stream().filter("Abyss Apostle"::equals).count());
        // The first sibling of the first draw must carry flowGlyphColor for glyph 0 at phase 0.
        Component first = font.drawn.get(0).text().m_7360_().get(0);
        assertEquals(AbyssApostleTitle.flowGlyphColor(0, 0), first.m_7383_().getColor().getValue());

        // A non-wearer, or a wearer once the client insignia flag or the server prefix flag is
        // off, gets two plain name draws.
        assertEquals(List.of("Bert", "Bert"), plate(clientPlayer("Bert", false)));
        Game.set(AbyssClientConfig.INSIGNIA_ENABLED, false);
        assertEquals(List.of("Aria", "Aria"), plate(clientPlayer("Aria", true)));
        Game.restoreConfig();
        Game.set(AbyssServerConfig.PREFIX_ENABLED, false);
        assertEquals(List.of("Aria", "Aria"), plate(clientPlayer("Aria", true)));
    }

    @Test
    void aliasPlateShowsTrueNameOnlyToInsigniaViewers() {
        LocalPlayer wearer = clientPlayer("Cain", true);
        // The wearer's insignia curio is renamed Nobody, and that alias is what other viewers see.
        SuperpositionHandler.equipCurio(wearer, new ItemStack(EnigmaticItems.INSIGNIA).m_41714_(Component.m_237113_("Nobody")));
        mc.f_91074_ = clientPlayer("Viewer", false);
        assertEquals("Abyss Apostle Nobody", plate(wearer).get(0));

        // Once the viewer also wears an insignia, the plate shows the true name after the prefix
        // and the alias as draws 34 and 35.
        SuperpositionHandler.equipCurio(mc.f_91074_, new ItemStack(EnigmaticItems.INSIGNIA));
        List<String> drawn = plate(wearer);
        assertEquals("Abyss Apostle Cain", drawn.get(0));
        assertEquals(List.of("Nobody", "Nobody"), drawn.subList(34, 36));

        // Viewing oneself shows the alias; without the helmet the set is broken and a single plain
        // alias is drawn.
        mc.f_91074_ = wearer;
        assertEquals("Abyss Apostle Nobody", plate(wearer).get(0));
        wearer.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        assertEquals(List.of("Nobody"), plate(wearer));
    }

    @Test
    void serverNameFollowsTheSetAndChatRecoloursOnlyThePrefix() {
        ServerPlayer player = Game.wearFullSet(Game.player("Dana"));
        // m_5446_ follows the equipment through AbyssApostleTitleHandler, so removing the boots
        // refreshes it without the prefix.
        assertEquals("Abyss Apostle Dana", player.m_5446_().getString());
        player.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
        assertEquals("Dana", player.m_5446_().getString());

        mc.chat().lines.clear();
        // Game time 0 fixes the flow phase that the flowGlyphColor(k, 0) values below expect.
        mc.f_91073_.setGameTime(0);
        mc.chat().m_93785_(Component.m_237113_("<Abyss Apostle Dana> hi"));
        mc.chat().m_93785_(Component.m_237113_("<Dana> hi"));
        // In the prefixed line, index 0 is the '<' with no colour and indices 1 to 13 are the
        // prefix glyphs; the unprefixed line has no colour anywhere.
        List<Integer> colours = colours(mc.chat().lines.get(0));
        for (int k = 0; k < "Abyss Apostle".length(); k++) {
            assertEquals(AbyssApostleTitle.flowGlyphColor(k, 0), colours.get(k + 1));
        }
        assertEquals(-1, colours.get(0));
        assertTrue(colours(mc.chat().lines.get(1)).stream().allMatch(c -> c == -1));
    }

    /**
     * Records one colour per character, with -1 for a style without a colour.
     */
    private static List<Integer> colours(FormattedCharSequence line) {
        List<Integer> out = new ArrayList<>();
        line.m_13731_((i, style, cp) -> out.add(style.getColor() == null ? -1 : style.getColor().getValue()));
        return out;
    }

    /**
     * Runs six frames, each advancing game time by one and moving the entity half a block along x,
     * rendering it and then posting the AFTER_ENTITIES stage; only pure black model draws are
     * returned as ghosts.
     */
    private List<HumanoidModel.Drawn> trail(LivingEntity entity) {
        model.drawn.clear();
        for (int frame = 0; frame < 6; frame++) {
            mc.f_91073_.setGameTime(frame);
            entity.m_6034_(frame * 0.5, 64, 0);
            renderer.m_7392_(entity, 0, 0, new PoseStack(), buffers, 0xF000F0);
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES,
                    new PoseStack(), 0, new Camera(new Vec3(0, 64, 0))));
        }
        return model.drawn.stream().filter(d -> d.r() == 0 && d.g() == 0 && d.b() == 0).toList();
    }

    @Test
    void movingWearerLeavesFadingBlackClones() {
        List<HumanoidModel.Drawn> ghosts = trail(clientPlayer("Eve", true));
        assertFalse(ghosts.isEmpty());
        // Every ghost must have an alpha above 0.05 and at most 0.6; a non-wearer, or a disabled
        // trail, leaves none.
        assertTrue(ghosts.stream().allMatch(d -> d.a() > 0.05F && d.a() <= 0.6F), ghosts.toString());
        assertTrue(trail(clientPlayer("Finn", false)).isEmpty());
        Game.set(AbyssClientConfig.TRAIL_ENABLED, false);
        assertTrue(trail(clientPlayer("Eve", true)).isEmpty());
    }

    @Test
    void armourTextureShowsFrameOfTick() {
        DynamicTexture texture = (DynamicTexture) mc.m_91097_().m_118506_(new ResourceLocation("abyss", "textures/models/armor/abyss_layer_1.png"));
        int[] abgr = { 0xFF0000FF, 0xFF00FF00, 0xFFFF0000 };
        // Pixel (5, 5) shows frame 0 before any tick; each END client tick advances one frame
        // modulo 3, so tick 3 wraps to abgr[0] and tick 4 shows abgr[1].
        assertEquals(abgr[0], texture.uploaded().m_84985_(5, 5));
        for (int tick = 1; tick <= 4; tick++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            assertEquals(abgr[tick % abgr.length], texture.uploaded().m_84985_(5, 5), "tick " + tick);
        }
    }

    @Test
    void itemPropertiesFromSeveralThreadsAllLand() throws Exception {
        Item item = new Item(new Item.Properties());
        ExecutorService pool = Executors.newFixedThreadPool(8);
        for (int t = 0; t < 8; t++) {
            // Copied because the lambda needs an effectively final value of t.
            int thread = t;
            pool.submit(() -> {
                // Each of 8 threads registers 500 item-specific and 500 generic properties, 4000
                // of each in all, all racing on the shared registry.
                for (int i = 0; i < 500; i++) {
                    ItemProperties.register(item, new ResourceLocation("test", "p" + thread + "_" + i), (s, l, e, seed) -> 1);
                    ItemProperties.registerGeneric(new ResourceLocation("test", "g" + thread + "_" + i), (s, l, e, seed) -> 1);
                }
            });
        }
        // Waits up to 30 seconds; a false result fails the test before any lookup.
        pool.shutdown();
        assertTrue(pool.awaitTermination(30, TimeUnit.SECONDS));
        for (int t = 0; t < 8; t++) {
            for (int i = 0; i < 500; i++) {
                assertTrue(ItemProperties.getProperty(item, new ResourceLocation("test", "p" + t + "_" + i)) != null);
                // Generic properties are looked up through a brand-new Item, which shows they
                // apply to any item.
                assertTrue(ItemProperties.getProperty(new Item(new Item.Properties()), new ResourceLocation("test", "g" + t + "_" + i)) != null);
            }
        }
    }
}
