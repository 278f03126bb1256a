// Stand-in for Enigmatic Legacy's Insignia: an alias from its custom name; its wearers see true names.
package com.aizistral.enigmaticlegacy.items;

import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Insignia extends Item {
    public Insignia() { super(new Properties().m_41487_(1)); }

    public Optional<Component> getCustomName(ItemStack stack) {
        return stack.m_41788_() ? Optional.of(stack.m_41786_()) : Optional.empty();
    }

    public boolean canSeeTrueName(Player viewer) { return SuperpositionHandler.hasCurio(viewer, this); }
}
