// Stand-in for Forge's ForgeRegistries: the item and attribute registries.
package net.minecraftforge.registries;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {
    /**
     * Empty, unlike Forge's vanilla-filled registries.
     */
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>();
    public static final ForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>();

    private ForgeRegistries() {}
}
