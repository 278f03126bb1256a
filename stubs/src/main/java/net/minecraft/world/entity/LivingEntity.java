// Stand-in for Minecraft's LivingEntity: health, attributes, equipment and effects.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;

public class LivingEntity extends Entity {
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private LivingEntity lastHurtByMob;

    public LivingEntity(Level level) {
        super(level);
        health = m_21233_();
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public float m_21233_() { return (float) m_21051_(Attributes.f_22276_).m_22135_(); }
    public float m_21223_() { return health; }
    public void m_21153_(float value) { health = Math.max(0, Math.min(value, m_21233_())); }
    public boolean m_21224_() { return health <= 0; }
    @Override public boolean m_6084_() { return alive && !m_21224_(); }
    public boolean m_6162_() { return false; }
    /**
     * Always 0 here, so no swing progress ever shows; Minecraft interpolates the attack swing.
     */
    public float m_21324_(float partialTick) { return 0.0F; }
    public void m_6703_(LivingEntity mob) { lastHurtByMob = mob; }
    public LivingEntity m_21188_() { return lastHurtByMob; }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    /** Sets a slot, swapping the old and new stacks' attribute modifiers, and posts the change. */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        ItemStack old = m_6844_(slot);
        // Modifiers swap and the event fires at once in this stub; Minecraft's LivingEntity
        // compares equipment during its tick and applies modifiers and posts
        // LivingEquipmentChangeEvent there.
        old.m_41638_(slot).forEach((attribute, mod) -> m_21051_(attribute).m_22120_(mod.m_22209_()));
        for (Map.Entry<Attribute, AttributeModifier> e : stack.m_41638_(slot).entries()) {
            AttributeInstance instance = m_21051_(e.getKey());
            instance.m_22120_(e.getValue().m_22209_());
            instance.m_22118_(e.getValue());
        }
        equipment.put(slot, stack);
        m_21153_(health);
        if (!m_9236_().f_46443_ && old != stack) {
            MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this));
        }
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }

    /** Adds an effect unless a MobEffectEvent.Applicable listener denies it. */
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() == net.minecraftforge.eventbus.api.Event.Result.DENY) return false;
        // Replaces any effect of the same type outright; Minecraft's addEffect merges the new
        // instance into an existing one and posts MobEffectEvent.Added.
        effects.put(instance.m_19544_(), instance);
        return true;
    }

    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }
}
