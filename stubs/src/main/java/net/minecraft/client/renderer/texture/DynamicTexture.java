// Stand-in for Minecraft's DynamicTexture: its pixels, and what was last uploaded.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private final NativeImage pixels;
    private final NativeImage uploaded;

    public DynamicTexture(NativeImage pixels) {
        this.pixels = pixels;
        this.uploaded = new NativeImage(pixels.m_84982_(), pixels.m_85084_(), true);
    }

    public NativeImage m_117991_() { return pixels; }
    /**
     * Copies into uploaded instead of sending the pixels to the GPU.
     */
    public void m_117985_() { uploaded.m_85054_(pixels); }
    public NativeImage uploaded() { return uploaded; }
}
