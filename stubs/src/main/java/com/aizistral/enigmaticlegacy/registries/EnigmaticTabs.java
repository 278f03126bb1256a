// Stand-in for Enigmatic Legacy's EnigmaticTabs: the main tab lists the Abyssal Heart and every member item.
package com.aizistral.enigmaticlegacy.registries;

import com.aizistral.enigmaticlegacy.api.items.ICreativeTabMember;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class EnigmaticTabs {
    public static final CreativeModeTab MAIN = new CreativeModeTab(() -> {
        List<ItemStack> items = new ArrayList<>(List.of(new ItemStack(EnigmaticItems.ABYSSAL_HEART)));
        for (Item item : ForgeRegistries.ITEMS.getEntries().values()) {
            if (item instanceof ICreativeTabMember member && member.getCreativeTab() == EnigmaticTabs.MAIN) items.add(new ItemStack(item));
        }
        return items;
    });

    private EnigmaticTabs() {}
}
