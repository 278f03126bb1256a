// Stand-in for Minecraft's AttributeInstance:
// value = (base + sum ADD) x (1 + sum MULTIPLY_BASE) x product(1 + MULTIPLY_TOTAL), clamped to the range.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double base;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.base = attribute.m_22082_();
    }

    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }

    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public void m_22120_(UUID id) { modifiers.remove(id); }

    /**
     * Recomputed on every call; Minecraft caches the value until a modifier or the base changes.
     */
    public double m_22135_() {
        double add = base;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) add += m.m_22218_();
        double value = add;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) value += add * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0 + m.m_22218_();
        return attribute.m_6740_(value);
    }
}
