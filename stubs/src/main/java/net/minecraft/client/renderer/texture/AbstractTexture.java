// Stand-in for Minecraft's AbstractTexture.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
    protected boolean blur;
    protected boolean mipmap;

    /**
     * Only stores the flags; Minecraft also applies GL filtering.
     */
    public void m_117960_(boolean blur, boolean mipmap) {
        this.blur = blur;
        this.mipmap = mipmap;
    }
}
