package dev.valvalia.modulargolems.compat.jei;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * One golem assembly page: the template, each part slot's accepted items (null for no slot, empty for a slot
 * shown only by its ghost), the part items drawn as ghosts, the type icon, the holder shown as the preview, and
 * the result.
 */
public record GolemAssemblyJeiRecipe(Ingredient template, List<Ingredient> parts, List<ItemStack> ghosts,
									 ItemStack typeIcon, ItemStack preview, ItemStack result) {
}
