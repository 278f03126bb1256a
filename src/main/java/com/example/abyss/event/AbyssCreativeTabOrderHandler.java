/*
 * Adds five Abyss items to Enigmatic Legacy's main creative tab while Forge builds that tab's
 * contents. The subscribed handler first checks the tab, then checks that the Abyssal Heart can be
 * looked up and is listed in the tab, and only then inserts items after it. If any check fails,
 * the tab is left unchanged.
 */
package com.example.abyss.event;

import com.aizistral.enigmaticlegacy.registries.EnigmaticTabs;
import com.example.abyss.item.ModItems;

import java.util.Arrays;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.MutableHashedLinkedMap;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Places the Abyss smithing template and armor pieces immediately after Enigmatic Legacy's
 * Abyssal Heart in its main creative tab.
 */
public final class AbyssCreativeTabOrderHandler {

    private static final ResourceLocation ABYSSAL_HEART_ID =
            ResourceLocation.fromNamespaceAndPath("enigmaticlegacy", "abyssal_heart");

    private AbyssCreativeTabOrderHandler() {
    }

    @SubscribeEvent
    public static void onCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        // Compares by identity with the tab instance, so every other tab returns before any
        // registry lookup.
        if (event.getTab() != EnigmaticTabs.MAIN) {
            return;
        }

        Item abyssalHeart = ForgeRegistries.ITEMS.getValue(ABYSSAL_HEART_ID);
        // Guards against the lookup yielding null, so nothing below runs without a heart item.
        if (abyssalHeart == null) {
            return;
        }

        MutableHashedLinkedMap<ItemStack, CreativeModeTab.TabVisibility> entries = event.getEntries();
        ItemStack abyssalHeartStack = new ItemStack(abyssalHeart);
        // The insertions below use this stack as their anchor, so nothing is added when the heart
        // is not in the tab.
        if (!entries.contains(abyssalHeartStack)) {
            return;
        }

        List<Item> desiredOrder = Arrays.asList(
                ModItems.ABYSS_UPGRADE_SMITHING_TEMPLATE.get(),
                ModItems.ABYSS_HELMET.get(),
                ModItems.ABYSS_CHESTPLATE.get(),
                ModItems.ABYSS_LEGGINGS.get(),
                ModItems.ABYSS_BOOTS.get()
        );

        // inserted in reverse so each lands directly after the heart, giving the listed order
        for (int i = desiredOrder.size() - 1; i >= 0; i--) {
            // PARENT_AND_SEARCH_TABS lists each stack both in this tab and in the creative search
            // tab.
            entries.putAfter(
                    abyssalHeartStack,
                    new ItemStack(desiredOrder.get(i)),
                    CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS
            );
        }
    }
}
