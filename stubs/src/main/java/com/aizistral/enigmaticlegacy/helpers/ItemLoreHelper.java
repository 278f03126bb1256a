// Stand-in for Enigmatic Legacy's ItemLoreHelper: tooltip lines by key.
package com.aizistral.enigmaticlegacy.helpers;

import java.util.List;

import net.minecraft.network.chat.Component;

public final class ItemLoreHelper {
    private ItemLoreHelper() {}

    public static void addLocalizedString(List<Component> list, String key) { list.add(Component.m_237115_(key)); }

    public static void indicateWorthyOnesOnly(List<Component> list) { addLocalizedString(list, "tooltip.enigmaticlegacy.worthyOnesOnly"); }

    public static void indicateCursedOnesOnly(List<Component> list) { addLocalizedString(list, "tooltip.enigmaticlegacy.cursedOnesOnly"); }
}
