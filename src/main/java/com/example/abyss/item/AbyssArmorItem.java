/*
 * Defines an armor item whose equip-by-use is gated on two SuperpositionHandler checks and whose
 * attribute modifiers grow per slot. When asked for the modifiers of its own slot, it copies the
 * superclass set and adds one or two config-driven modifiers chosen by armor type. It then adds
 * max-mana and cooldown-reduction bonuses, but only when those Iron's Spellbooks attributes are
 * registered. The client tooltip reads the same server config so it shows only enabled features.
 * The static helpers let other code test the equip gate and whether all four armor slots hold this
 * class.
 */
package com.example.abyss.item;

import com.aizistral.enigmaticlegacy.api.items.ICreativeTabMember;
import com.aizistral.enigmaticlegacy.api.items.IEldritch;
import com.aizistral.enigmaticlegacy.handlers.SuperpositionHandler;
import com.aizistral.enigmaticlegacy.helpers.ItemLoreHelper;
import com.aizistral.enigmaticlegacy.registries.EnigmaticTabs;
import com.example.abyss.config.AbyssServerConfig;
import com.example.abyss.event.AbyssApostleHandler;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * An Abyss armor piece. Each slot adds its own config-driven attribute bonus, plus
 * Iron's Spellbooks max mana and cooldown reduction when those attributes are registered.
 * Only players who qualify via {@link #isAllowedToEquip} can equip it by use.
 */
public class AbyssArmorItem extends ArmorItem implements IEldritch, ICreativeTabMember {

	/* Stable, well-formed UUIDs (type-4). */
	private static final UUID HELMET_ATTACK_DAMAGE_UUID      = UUID.fromString("3a56f9a1-1000-4a11-8111-000000000001");
	private static final UUID CHESTPLATE_MAX_HEALTH_UUID     = UUID.fromString("3a56f9a1-2000-4a11-8111-000000000002");
	private static final UUID LEGGINGS_MOVEMENT_SPEED_UUID   = UUID.fromString("3a56f9a1-3000-4a11-8111-000000000003");
	private static final UUID LEGGINGS_ATTACK_SPEED_UUID     = UUID.fromString("3a56f9a1-4000-4a11-8111-000000000004");
	private static final UUID BOOTS_STEP_HEIGHT_UUID         = UUID.fromString("3a56f9a1-5000-4a11-8111-000000000005");

	/* Iron's Spellbooks stat attributes, by resource location. They may be absent, in which
	 * case the spell bonus is skipped (guarded lookups below). */
	private static final net.minecraft.resources.ResourceLocation MAX_MANA_ID =
			net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "max_mana");
	private static final net.minecraft.resources.ResourceLocation COOLDOWN_REDUCTION_ID =
			net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "cooldown_reduction");
	/**
	 * Flat ADDITION per worn piece, so a full set adds 4 × 150 = 600 max mana when the attribute
	 * exists.
	 */
	private static final double SPELLBOOK_MAX_MANA_BONUS = 150.0;
	/**
	 * Applied as MULTIPLY_BASE per piece, so four pieces add base × (4 × 0.05) = base × 0.2 to the
	 * attribute.
	 */
	private static final double SPELLBOOK_COOLDOWN_REDUCTION_BONUS = 0.05;
	/* Distinct per-slot UUIDs for the spell attributes. */
	private static final UUID HELMET_SPELLBOOK_UUID    = UUID.fromString("3a56f9a1-1000-4a11-8111-000000000006");
	private static final UUID CHESTPLATE_SPELLBOOK_UUID= UUID.fromString("3a56f9a1-2000-4a11-8111-000000000007");
	private static final UUID LEGGINGS_SPELLBOOK_UUID  = UUID.fromString("3a56f9a1-3000-4a11-8111-000000000008");
	private static final UUID BOOTS_SPELLBOOK_UUID     = UUID.fromString("3a56f9a1-4000-4a11-8111-000000000009");


	public AbyssArmorItem(ArmorMaterial material, Type type, Properties properties) {
		super(material, type, properties);
	}

	@Override
	public CreativeModeTab getCreativeTab() {
		return EnigmaticTabs.MAIN;
	}

	/**
	 * Equip gate: the player must be both the Cursed One and a Worthy One.
	 */
	public static boolean isAllowedToEquip(Player player) {
		// A null player never passes the gate, so callers need no null check of their own.
		if (player == null) {
			return false;
		}
		return SuperpositionHandler.isTheCursedOne(player)
				&& SuperpositionHandler.isTheWorthyOne(player);
	}

	/**
	 * Whether the entity is wearing an Abyss piece in all four armor slots.
	 */
	public static boolean isWearingFullSet(net.minecraft.world.entity.LivingEntity entity) {
		if (entity == null) {
			return false;
		}
		// Only the item class is tested in each slot, not which armor type each piece is.
		return entity.m_6844_(EquipmentSlot.HEAD).m_41720_() instanceof AbyssArmorItem
				&& entity.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof AbyssArmorItem
				&& entity.m_6844_(EquipmentSlot.LEGS).m_41720_() instanceof AbyssArmorItem
				&& entity.m_6844_(EquipmentSlot.FEET).m_41720_() instanceof AbyssArmorItem;
	}

	@Override
	public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
		// Superclass modifiers are kept for every slot, and extras are added only for this piece's
		// own slot.
		Multimap<Attribute, AttributeModifier> modifiers = super.m_7167_(slot);

		// Requests for any other slot get the superclass map back unchanged, so a helmet adds
		// nothing when asked about the chest slot.
		if (slot != this.m_266204_().m_266308_()) {
			return modifiers;
		}

		// Additions go to a fresh ArrayListMultimap seeded with the superclass entries, leaving
		// the map returned by super untouched.
		Multimap<Attribute, AttributeModifier> newModifiers = ArrayListMultimap.create();
		newModifiers.putAll(modifiers);

		switch (this.m_266204_()) {
		case HELMET:
			// MULTIPLY_TOTAL scales the final attribute value by (1 + amount), so a configured 0.1
			// turns a value of 10 into 11.
			newModifiers.put(Attributes.f_22281_, new AttributeModifier(HELMET_ATTACK_DAMAGE_UUID,
					"Abyss helmet attack damage", AbyssServerConfig.attrHelmetAttackDamage(),
					AttributeModifier.Operation.MULTIPLY_TOTAL));
			break;
		case CHESTPLATE:
			newModifiers.put(Attributes.f_22276_, new AttributeModifier(CHESTPLATE_MAX_HEALTH_UUID,
					"Abyss chestplate max health", AbyssServerConfig.attrChestplateMaxHealth(),
					AttributeModifier.Operation.MULTIPLY_TOTAL));
			break;
		case LEGGINGS:
			// Leggings add two modifiers, both MULTIPLY_TOTAL, each with its own config amount and
			// UUID.
			newModifiers.put(Attributes.f_22279_, new AttributeModifier(LEGGINGS_MOVEMENT_SPEED_UUID,
					"Abyss leggings movement speed", AbyssServerConfig.attrLeggingsMovementSpeed(),
					AttributeModifier.Operation.MULTIPLY_TOTAL));
			newModifiers.put(Attributes.f_22283_, new AttributeModifier(LEGGINGS_ATTACK_SPEED_UUID,
					"Abyss leggings attack speed", AbyssServerConfig.attrLeggingsAttackSpeed(),
					AttributeModifier.Operation.MULTIPLY_TOTAL));
			break;
		case BOOTS:
			// ADDITION, since the step height addition attribute has a base of 0.
			newModifiers.put(ForgeMod.STEP_HEIGHT_ADDITION.get(),
					new AttributeModifier(BOOTS_STEP_HEIGHT_UUID, "Abyss boots step height",
							AbyssServerConfig.attrBootsStepHeight(), AttributeModifier.Operation.ADDITION));
			break;
		default:
			break;
		}

		/* Iron's Spellbooks stats, only when its attributes are registered. */
		UUID spellbookUuid = switch (this.m_266204_()) {
			case HELMET -> HELMET_SPELLBOOK_UUID;
			case CHESTPLATE -> CHESTPLATE_SPELLBOOK_UUID;
			case LEGGINGS -> LEGGINGS_SPELLBOOK_UUID;
			case BOOTS -> BOOTS_SPELLBOOK_UUID;
		};
		// The registry lookup runs on every call rather than being cached, so the result follows
		// what is registered at that moment.
		Attribute maxMana = ForgeRegistries.ATTRIBUTES.getValue(MAX_MANA_ID);
		if (maxMana != null) {
			newModifiers.put(maxMana, new AttributeModifier(spellbookUuid,
					"Abyss armor max mana", SPELLBOOK_MAX_MANA_BONUS, AttributeModifier.Operation.ADDITION));
		}
		Attribute cdr = ForgeRegistries.ATTRIBUTES.getValue(COOLDOWN_REDUCTION_ID);
		if (cdr != null) {
			// The same UUID serves for cooldown reduction without clashing with the mana modifier,
			// because each attribute keeps its own modifier set.
			newModifiers.put(cdr, new AttributeModifier(spellbookUuid,
					"Abyss armor cooldown reduction", SPELLBOOK_COOLDOWN_REDUCTION_BONUS, AttributeModifier.Operation.MULTIPLY_BASE));
		}

		return newModifiers;
	}

	/**
	 * Wraps raw text, not a translation key, in gold; it is used for config numbers inserted into
	 * translated lines.
	 */
	private static Component gold(String s) {
		return Component.m_237113_(s).m_130940_(ChatFormatting.GOLD);
	}

	@OnlyIn(Dist.CLIENT)
	@Override
	public void m_7373_(ItemStack stack, @Nullable Level worldIn, List<Component> tooltip, TooltipFlag flagIn) {
		// When m_96638_ returns true, one block is listed per enabled config feature, each closed
		// by the void lore string; otherwise a short summary with the holdShift line is shown.
		if (Screen.m_96638_()) {
			tooltip.add(Component.m_237115_("tooltip.abyss.abyssArmorHeader"));
			if (AbyssServerConfig.floorEnabled()) {
				tooltip.add(Component.m_237115_("tooltip.abyss.abyssArmorDefFloor"));
				ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.void");
			}
			if (AbyssServerConfig.auraEnabled()) {
				tooltip.add(Component.m_237110_("tooltip.abyss.abyssArmorAuraRadius", gold(String.valueOf(AbyssServerConfig.auraRadius()))));
				tooltip.add(Component.m_237115_("tooltip.abyss.abyssArmorAuraExplosion"));
				tooltip.add(Component.m_237115_("tooltip.abyss.abyssArmorAuraNoBreak"));
				ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.void");
			}
			if (AbyssServerConfig.retraceEnabled()) {
				Component sec = gold(String.valueOf(AbyssServerConfig.retraceIntervalSeconds()));
				// The interval fills two placeholders in the first retrace line and one in the
				// second.
				tooltip.add(Component.m_237110_("tooltip.abyss.abyssArmorRetrace", sec, sec));
				tooltip.add(Component.m_237110_("tooltip.abyss.abyssArmorRetrace1", sec));
				tooltip.add(Component.m_237115_("tooltip.abyss.abyssArmorRetrace2"));
				ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.void");
			}
			if (AbyssServerConfig.capEnabled()) {
				tooltip.add(Component.m_237115_("tooltip.abyss.abyssArmorLimitNeg"));
				tooltip.add(Component.m_237115_("tooltip.abyss.abyssArmorLimitPos"));
				ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.void");
				// Reads the cap fraction for the local client player and rounds it to a whole
				// percent, e.g. 0.375 gives 37.5, which becomes 38.
				int pct = Math.round(AbyssApostleHandler.currentCapFraction(net.minecraft.client.Minecraft.m_91087_().f_91074_) * 100);
				tooltip.add(Component.m_237110_("tooltip.abyss.abyssArmorLimitNow", Component.m_237113_(pct + "%").m_130940_(ChatFormatting.GOLD)));
			}
			ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.void");
			// The detailed view ends with the worthy-ones marker, while the short view below ends
			// with the cursed-ones marker.
			ItemLoreHelper.indicateWorthyOnesOnly(tooltip);
		} else {
			tooltip.add(Component.m_237115_("tooltip.abyss.abyssArmor"));
			ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.void");
			ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.holdShift");
			ItemLoreHelper.addLocalizedString(tooltip, "tooltip.enigmaticlegacy.void");
			ItemLoreHelper.indicateCursedOnesOnly(tooltip);
		}
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level worldIn, Player playerIn, InteractionHand handIn) {
		ItemStack stack = playerIn.m_21120_(handIn);

		// Players failing the gate get their held stack back through m_19100_ and never reach the
		// superclass use logic.
		if (!isAllowedToEquip(playerIn)) {
			return InteractionResultHolder.m_19100_(stack);
		}

		return super.m_7203_(worldIn, playerIn, handIn);
	}
}
