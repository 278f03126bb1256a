// Stand-in for Enigmatic Legacy's SoulCrystal: each player's count of lost crystals.
package com.aizistral.enigmaticlegacy.items;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public class SoulCrystal extends Item {
    private final Map<UUID, Integer> lost = new HashMap<>();

    public SoulCrystal() { super(new Properties().m_41487_(1)); }

    public int getLostCrystals(Player player) { return lost.getOrDefault(player.m_20148_(), 0); }

    public void setLostCrystals(Player player, int count) { lost.put(player.m_20148_(), count); }
}
