/*
 * Holds attack values for plain wands and Omni wands, plus the enchantment check that wands use.
 */
package dev.valvalia.modulargolems.content.item.wand;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Shared combat constants and helpers for wands.
 */
public class WandCombat {

	public static final double BASE_ATTACK_SPEED = -2.6;
	public static final double WAND_ATTACK_DAMAGE = 3;
	public static final double OMNI_ATTACK_DAMAGE = 5;

	/**
	 * Accepts any enchantment the standard item check allows.
	 */
	public static boolean canApply(Enchantment enchantment, ItemStack stack) {
		// This defers entirely to the enchantment's own canEnchant and adds no wand-specific
		// filter.
		return enchantment.canEnchant(stack);
	}

	/**
	 * The private constructor stops instances of this holder of static members.
	 */
	private WandCombat() {
	}

}
