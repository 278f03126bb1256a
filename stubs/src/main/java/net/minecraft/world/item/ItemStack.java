// Stand-in for Minecraft's ItemStack: an item, a count and an optional custom name.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);
    private final Item item;
    private final int count;
    private Component hoverName;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item m_41720_() { return item; }
    public boolean m_41619_() { return item == null || count <= 0; }
    public boolean m_150930_(Item other) { return item == other; }

    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        return m_41619_() ? com.google.common.collect.ImmutableMultimap.of() : item.getAttributeModifiers(slot, this);
    }

    public ItemStack m_41714_(Component name) {
        hoverName = name;
        return this;
    }

    public boolean m_41788_() { return hoverName != null; }
    public Component m_41786_() { return hoverName; }

    /** The item's lines, then Forge's ItemTooltipEvent. */
    public List<Component> m_41651_(Player player, TooltipFlag flag) {
        // Starts empty, so the name line and the enchantment and attribute lines Minecraft adds
        // around the item's own lines are missing.
        List<Component> lines = new ArrayList<>();
        item.m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }
}
