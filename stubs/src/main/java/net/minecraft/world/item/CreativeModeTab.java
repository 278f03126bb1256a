// Stand-in for Minecraft's CreativeModeTab and its registry: a display-items generator, built by the loader.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class CreativeModeTab {
    public enum TabVisibility { PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY }

    /** Every registered tab, in order, for the loader to build. */
    public static final List<CreativeModeTab> TABS = new ArrayList<>();
    private final Supplier<List<ItemStack>> generator;
    private List<ItemStack> displayItems = List.of();

    public CreativeModeTab(Supplier<List<ItemStack>> generator) {
        this.generator = generator;
    }

    public List<ItemStack> generate() { return generator.get(); }

    public List<ItemStack> getDisplayItems() { return displayItems; }

    public void setDisplayItems(List<ItemStack> items) { displayItems = items; }
}
