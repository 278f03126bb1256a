// Stand-in for Minecraft's MobEffect: its category.
package net.minecraft.world.effect;

public class MobEffect {
    private final MobEffectCategory category;

    public MobEffect(MobEffectCategory category) { this.category = category; }

    public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; }
}
