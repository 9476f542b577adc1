// Stand-in for Minecraft's Enchantment: a named enchantment that fits the items of its kind.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

public record Enchantment(String name, Predicate<ItemStack> supported) {

	public boolean canEnchant(ItemStack stack) {
		return supported.test(stack);
	}
}
