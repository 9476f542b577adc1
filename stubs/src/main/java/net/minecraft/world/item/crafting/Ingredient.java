// Stand-in for Minecraft's Ingredient: the item stacks a recipe slot accepts.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * No Predicate test here, unlike Minecraft's Ingredient.
 */
public record Ingredient(List<ItemStack> stacks) {

	public static final Ingredient EMPTY = new Ingredient(List.of());

	public static Ingredient of(Item... items) {
		return new Ingredient(java.util.Arrays.stream(items).map(ItemStack::new).toList());
	}

	public boolean isEmpty() {
		return stacks.isEmpty();
	}

	public ItemStack[] getItems() {
		return stacks.toArray(ItemStack[]::new);
	}
}
