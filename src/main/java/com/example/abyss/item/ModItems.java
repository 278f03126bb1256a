/*
 * Holds one DeferredRegister for the abyss namespace and adds five entries to it. Four are
 * AbyssArmorItem pieces that share ModArmorMaterials.ABYSS and identical Properties and differ
 * only in ArmorItem.Type; the fifth is the upgrade template. Each supplier runs only when ITEMS is
 * registered, so a RegistryObject read before that has no item.
 */
package com.example.abyss.item;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the Abyss armor set and the Abyss upgrade smithing template.
 */
public class ModItems {

	/**
	 * Every name below is placed under this namespace, so "abyss_helmet" becomes
	 * abyss:abyss_helmet.
	 */
	public static final DeferredRegister<Item> ITEMS =
			DeferredRegister.create(ForgeRegistries.ITEMS, "abyss");


	/**
	 * The field is typed ArmorItem, though the supplier builds an AbyssArmorItem.
	 * ModArmorMaterials.ABYSS is read only when the supplier runs.
	 */
	public static final RegistryObject<ArmorItem> ABYSS_HELMET = ITEMS.register(
			"abyss_helmet",
			() -> new AbyssArmorItem(ModArmorMaterials.ABYSS, ArmorItem.Type.HELMET,
					new Item.Properties().m_41497_(Rarity.EPIC)));

	public static final RegistryObject<ArmorItem> ABYSS_CHESTPLATE = ITEMS.register(
			"abyss_chestplate",
			() -> new AbyssArmorItem(ModArmorMaterials.ABYSS, ArmorItem.Type.CHESTPLATE,
					new Item.Properties().m_41497_(Rarity.EPIC)));

	public static final RegistryObject<ArmorItem> ABYSS_LEGGINGS = ITEMS.register(
			"abyss_leggings",
			() -> new AbyssArmorItem(ModArmorMaterials.ABYSS, ArmorItem.Type.LEGGINGS,
					new Item.Properties().m_41497_(Rarity.EPIC)));

	public static final RegistryObject<ArmorItem> ABYSS_BOOTS = ITEMS.register(
			"abyss_boots",
			() -> new AbyssArmorItem(ModArmorMaterials.ABYSS, ArmorItem.Type.BOOTS,
					new Item.Properties().m_41497_(Rarity.EPIC)));

	/**
	 * The constructor reference acts as the supplier, so this entry's Properties come from
	 * AbyssUpgradeSmithingTemplateItem itself.
	 */
	public static final RegistryObject<Item> ABYSS_UPGRADE_SMITHING_TEMPLATE = ITEMS.register(
			"abyss_upgrade_smithing_template",
			AbyssUpgradeSmithingTemplateItem::new);

}
