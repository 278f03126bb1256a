// Stand-in for Enigmatic Legacy's EnigmaticItems.
package com.aizistral.enigmaticlegacy.registries;

import com.aizistral.enigmaticlegacy.items.Insignia;
import com.aizistral.enigmaticlegacy.items.SoulCrystal;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;

public final class EnigmaticItems {
    /** Every item, by registry path. */
    public static final Map<String, Item> ALL = new LinkedHashMap<>();
    /**
     * Plain Item objects here, whereas Enigmatic Legacy gives the rings, amulet, pan and Infinitum
     * item classes of their own.
     */
    public static final Item ABYSSAL_HEART = add("abyssal_heart", new Item(new Item.Properties()));
    public static final Item CURSED_RING = add("cursed_ring", new Item(new Item.Properties().m_41487_(1)));
    public static final Item DESOLATION_RING = add("desolation_ring", new Item(new Item.Properties().m_41487_(1)));
    public static final Item ELDRITCH_AMULET = add("eldritch_amulet", new Item(new Item.Properties().m_41487_(1)));
    public static final Item ELDRITCH_PAN = add("eldritch_pan", new Item(new Item.Properties().m_41487_(1)));
    public static final Item THE_INFINITUM = add("the_infinitum", new Item(new Item.Properties().m_41487_(1)));
    public static final Insignia INSIGNIA = add("insignia", new Insignia());
    public static final SoulCrystal SOUL_CRYSTAL = add("soul_crystal", new SoulCrystal());

    private EnigmaticItems() {}

    private static <T extends Item> T add(String name, T item) {
        ALL.put(name, item);
        return item;
    }
}
