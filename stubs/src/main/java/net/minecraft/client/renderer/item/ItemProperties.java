// Stand-in for Minecraft's ItemProperties: generic and per-item property tables in plain hash maps.
package net.minecraft.client.renderer.item;

import com.google.common.collect.Maps;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemProperties {
    private static final Map<ResourceLocation, ItemPropertyFunction> f_117820_ = Maps.newHashMap();
    private static final Map<Item, Map<ResourceLocation, ItemPropertyFunction>> f_117825_ = Maps.newHashMap();

    public static ItemPropertyFunction registerGeneric(ResourceLocation id, ItemPropertyFunction fn) {
        f_117820_.put(id, fn);
        return fn;
    }

    public static void register(Item item, ResourceLocation id, ItemPropertyFunction fn) {
        f_117825_.computeIfAbsent(item, k -> Maps.newHashMap()).put(id, fn);
    }

    /** The item's own function, else the generic one. */
    public static ItemPropertyFunction getProperty(Item item, ResourceLocation id) {
        ItemPropertyFunction fn = f_117825_.getOrDefault(item, Map.of()).get(id);
        return fn != null ? fn : f_117820_.get(id);
    }
}
