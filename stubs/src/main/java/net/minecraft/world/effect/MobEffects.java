// Stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19596_ = new MobEffect(MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19597_ = new MobEffect(MobEffectCategory.HARMFUL);
    public static final MobEffect f_19599_ = new MobEffect(MobEffectCategory.HARMFUL);
    public static final MobEffect f_19600_ = new MobEffect(MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19606_ = new MobEffect(MobEffectCategory.BENEFICIAL);
    public static final MobEffect f_19613_ = new MobEffect(MobEffectCategory.HARMFUL);

    private MobEffects() {}
}
