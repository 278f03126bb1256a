// Stand-in for Minecraft's WalkAnimationState.
package net.minecraft.world.entity;

public class WalkAnimationState {
    public float position;
    public float speed;

    /**
     * Ignores partialTick, unlike Minecraft, which interpolates.
     */
    public float m_267590_(float partialTick) { return position; }
    public float m_267711_(float partialTick) { return speed; }
}
