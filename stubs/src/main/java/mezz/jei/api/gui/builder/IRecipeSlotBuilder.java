// Stand-in for JEI's IRecipeSlotBuilder: keeps a slot's role, position, background and items.
package mezz.jei.api.gui.builder;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.world.item.ItemStack;

public class IRecipeSlotBuilder {

	public final RecipeIngredientRole role;
	public final int x, y;
	public final List<ItemStack> items = new ArrayList<>();
	public IDrawable background;

	public IRecipeSlotBuilder(RecipeIngredientRole role, int x, int y) {
		this.role = role;
		this.x = x;
		this.y = y;
	}

	/**
	 * dx and dy are ignored here, unlike JEI, which offsets the background by them from the slot.
	 */
	public IRecipeSlotBuilder setBackground(IDrawable background, int dx, int dy) {
		this.background = background;
		return this;
	}

	public IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks) {
		items.addAll(stacks);
		return this;
	}

	public IRecipeSlotBuilder addItemStack(ItemStack stack) {
		items.add(stack);
		return this;
	}

	@Override
	public String toString() {
		return role + " at " + x + "," + y + ": " + items;
	}
}
