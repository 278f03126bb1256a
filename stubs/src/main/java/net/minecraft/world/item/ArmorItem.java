// Stand-in for Minecraft's ArmorItem: armour, toughness and knock-back resistance baked for its slot.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
    public enum Type {
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) { this.slot = slot; }

        public EquipmentSlot m_266308_() { return slot; }
    }

    private final ArmorMaterial material;
    private final Type type;
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties.m_41499_(material.m_266425_(type)));
        this.material = material;
        this.type = type;
        // Derived from the type's name; Minecraft uses a fixed UUID for each armour type.
        UUID id = UUID.nameUUIDFromBytes(("armor " + type).getBytes());
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", material.m_7366_(type), AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", material.m_6651_(), AttributeModifier.Operation.ADDITION));
        if (material.m_6649_() > 0) {
            builder.put(Attributes.f_22278_, new AttributeModifier(id, "Armor knockback resistance", material.m_6649_(), AttributeModifier.Operation.ADDITION));
        }
        defaultModifiers = builder.build();
    }

    public Type m_266204_() { return type; }
    @Override public int m_6473_() { return material.m_6646_(); }
    @Override public boolean m_6832_(ItemStack stack, ItemStack repair) { return material.m_6230_().test(repair); }

    @Override public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == type.m_266308_() ? defaultModifiers : super.m_7167_(slot);
    }

    /** Swaps the held piece with the one worn in its slot. */
    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Always swaps and succeeds; Minecraft's armour use fails when the worn piece has the
        // binding curse or matches the held one, and plays the equip sound.
        ItemStack held = player.m_21120_(hand);
        ItemStack worn = player.m_6844_(type.m_266308_());
        player.m_8061_(type.m_266308_(), held);
        player.m_21008_(hand, worn);
        return InteractionResultHolder.m_19090_(worn);
    }
}
