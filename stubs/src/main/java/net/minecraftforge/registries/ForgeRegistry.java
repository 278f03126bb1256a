// Stand-in for Forge's registries: ids to values, in registration order.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();

    /** Unknown ids give null. */
    public V getValue(ResourceLocation id) { return values.get(id); }

    public ResourceLocation getKey(V value) {
        return values.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public void register(ResourceLocation id, V value) { values.put(id, value); }

    /**
     * Live id map; Forge returns an entry set.
     */
    public Map<ResourceLocation, V> getEntries() { return values; }
}
