/*
 * Defines an item that IEldritch marks and that sits in the Enigmatic Legacy main creative tab,
 * returned by getCreativeTab as EnigmaticTabs.MAIN. Beyond construction, its only behavior is a
 * client-side tooltip.
 */
package com.example.abyss.item;

import com.aizistral.enigmaticlegacy.api.items.ICreativeTabMember;
import com.aizistral.enigmaticlegacy.api.items.IEldritch;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.aizistral.enigmaticlegacy.registries.EnigmaticTabs;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The Abyss Upgrade Smithing Template, an epic-rarity item stacking to 64. It is a plain
 * {@link Item}, not a {@code SmithingTemplateItem}.
 */
public class AbyssUpgradeSmithingTemplateItem extends Item implements IEldritch, ICreativeTabMember {

	/**
	 * It takes no arguments, so ModItems can register it through a constructor reference; all of
	 * its Properties are fixed here.
	 */
	public AbyssUpgradeSmithingTemplateItem() {
		super(new Properties().m_41497_(Rarity.EPIC).m_41487_(64));
	}

	@Override
	public CreativeModeTab getCreativeTab() {
		return EnigmaticTabs.MAIN;
	}

	/**
	 * Because of the client-only annotation, this method and its Screen reference are kept out of
	 * the server. Screen.m_96638_ picks the branch: the worthy-ones line alone, or the full lore
	 * block.
	 */
	@OnlyIn(Dist.CLIENT)
	@Override
	public void m_7373_(ItemStack stack, @Nullable Level worldIn, List<Component> tooltip, TooltipFlag flagIn) {
		if (Screen.m_96638_()) {
			ItemLoreHelper.indicateWorthyOnesOnly(tooltip);
		} else {
			// Adds the item's first description line, then the holdShift hint between two
			// tooltip.enigmaticlegacy.void entries, and ends with the cursed-ones indicator.
			tooltip.add(Component.m_237115_("item.abyss.abyss_upgrade_smithing_template1"));
			ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.void");
			ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.holdShift");
			ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.void");
			ItemLoreHelper.indicateCursedOnesOnly(tooltip);
		}
	}
}
