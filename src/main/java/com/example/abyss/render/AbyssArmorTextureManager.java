package com.example.abyss.render;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.slf4j.Logger;

/**
 * Replaces the abyss armour layer-1 texture with a dynamic texture whose pixels are
 * copied from the frames of a vertically stacked animation sheet.
 */
public final class AbyssArmorTextureManager {

    private static final Logger LOGGER = LogUtils.getLogger();

    public static final int FRAME_COUNT = 3;

    /** Dynamic texture replacing the vanilla layer-1 resource slot (per-frame upload). */
    private static DynamicTexture armorTexture;

    /** Frame slices extracted from the animation sheet, in index order. */
    private static NativeImage[] frames;

    private AbyssArmorTextureManager() {
    }

    @Mod.EventBusSubscriber(modid = "abyss", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientSetup {
        private ClientSetup() {
        }

        @SubscribeEvent
        public static void onFMLClientSetup(FMLClientSetupEvent event) {
            // enqueueWork defers loading to the main thread after setup, rather than running it on
            // the parallel mod-setup thread.
            event.enqueueWork(AbyssArmorTextureManager::load);
        }
    }

    /** Advances the live texture one sheet frame per client tick. */
    @Mod.EventBusSubscriber(modid = "abyss", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static class ClientTick {
        private static int tick;

        private ClientTick() {
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Only the END phase advances, so each client tick moves exactly one frame.
            if (event.phase == TickEvent.Phase.END) {
                // The counter is never reset. After overflow it goes negative, which floorMod in
                // refreshToFrame still maps into 0..FRAME_COUNT-1.
                refreshToFrame(++tick);
            }
        }
    }

    /**
     * After client setup: splits the animation sheet into frame slices and installs
     * the live texture under the layer-1 texture id.
     */
    private static void load() {
        try {
            ResourceLocation source = ResourceLocation.fromNamespaceAndPath("abyss", "textures/models/armor/abyss_layer_1_anim.png");
            Resource resource = Minecraft.m_91087_().m_91098_().m_213713_(source)
                    .orElseThrow(() -> new IOException("missing " + source));

            NativeImage sheet;
            try (InputStream in = resource.m_215507_()) {
                sheet = NativeImage.m_85058_(in);
            }
            int w = sheet.m_84982_();
            // Integer division: a sheet 64 pixels tall gives frameH 21, and its last row is never
            // copied.
            int frameH = sheet.m_85084_() / FRAME_COUNT;

            frames = new NativeImage[FRAME_COUNT];
            for (int i = 0; i < FRAME_COUNT; i++) {
                frames[i] = new NativeImage(w, frameH, true);
                for (int y = 0; y < frameH; y++) {
                    for (int x = 0; x < w; x++) {
                        // Frame i reads sheet rows i*frameH onwards; with frameH 21, frame 2
                        // starts at row 42.
                        frames[i].m_84988_(x, y, sheet.m_84985_(x, y + i * frameH));
                    }
                }
            }
            // The frames hold their own pixel copies, so the sheet is not read after the loop.
            sheet.close();

            // Starts blank; refreshToFrame(0) below fills it before the first tick.
            DynamicTexture tex = new DynamicTexture(new NativeImage(w, frameH, true));
            tex.m_117960_(false, false);
            Minecraft.m_91087_().m_91097_().m_118495_(ResourceLocation.fromNamespaceAndPath("abyss",
                    "textures/models/armor/abyss_layer_1.png"), tex);
            armorTexture = tex;
            refreshToFrame(0);

            LOGGER.info("Abyss armor dynamic layer loaded: {} frame(s) of {}x{}", FRAME_COUNT, w, frameH);
        } catch (IOException e) {
            LOGGER.error("Failed to load abyss armor animation sheet", e);
        }
    }

    /**
     * Upload one sheet slice into the live dynamic layer-1 texture.
     */
    public static void refreshToFrame(int frameIndex) {
        // Also covers ticks that arrive before load has run.
        if (frames == null || armorTexture == null) {
            return;
        }
        // floorMod keeps the index in range for negative input: -1 maps to 2 with three frames.
        int i = Math.floorMod(frameIndex, FRAME_COUNT);
        armorTexture.m_117991_().m_85054_(frames[i]);
        armorTexture.m_117985_();
    }
}
