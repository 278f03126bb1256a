/*
 * Supplies the single armor material used by Abyss armor. It is a record holding only the name,
 * equip sound and repair-ingredient supplier, and it reads each numeric stat from
 * AbyssServerConfig each time it is queried, so config changes take effect without rebuilding the
 * material.
 */
package com.example.abyss.item;

import com.example.abyss.config.AbyssServerConfig;

/**
 * Abyss armor material. Durability, defense, enchantability, toughness and knockback
 * resistance all come from {@link AbyssServerConfig}.
 */
public final class ModArmorMaterials {

	private ModArmorMaterials() {
	}

	/**
	 * Material whose numbers are read from {@link AbyssServerConfig} at query time.
	 */
	private record AbyssArmorMaterial(
			String name,
			net.minecraft.sounds.SoundEvent equipSound,
			java.util.function.Supplier<net.minecraft.world.item.crafting.Ingredient> repairIngredient
	) implements net.minecraft.world.item.ArmorMaterial {

		/* durability multipliers by slot index: boots, leggings, chestplate, helmet */
		private static final int[] HEALTH_PER_SLOT = { 13, 15, 16, 11 };

		@Override
		public int m_266425_(net.minecraft.world.item.ArmorItem.Type type) {
			// Durability is the configured base times the slot's table entry, indexed by
			// m_20749_(); a base of 40 gives a helmet 40 × 11 = 440.
			return AbyssServerConfig.armorDurability() * HEALTH_PER_SLOT[type.m_266308_().m_20749_()];
		}

		@Override
		public int m_7366_(net.minecraft.world.item.ArmorItem.Type type) {
			return AbyssServerConfig.armorDefenseForType(type);
		}

		@Override
		public int m_6646_() {
			return AbyssServerConfig.armorEnchantability();
		}

		@Override
		public net.minecraft.sounds.SoundEvent m_7344_() {
			return this.equipSound;
		}

		@Override
		public net.minecraft.world.item.crafting.Ingredient m_6230_() {
			// The supplier runs on each query, building a new Ingredient every time.
			return this.repairIngredient.get();
		}

		@Override
		public String m_6082_() {
			return this.name;
		}

		@Override
		public float m_6651_() {
			return AbyssServerConfig.armorToughness();
		}

		@Override
		public float m_6649_() {
			return AbyssServerConfig.armorKnockbackResistance();
		}
	}

	/**
	 * The only instance of the record; its name string already includes the namespace.
	 */
	public static final net.minecraft.world.item.ArmorMaterial ABYSS = new AbyssArmorMaterial(
			"abyss:abyss",
			net.minecraft.sounds.SoundEvents.f_11679_,
			() -> net.minecraft.world.item.crafting.Ingredient.m_43929_(net.minecraft.world.item.Items.f_42418_));
}
