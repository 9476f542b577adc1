/*
 * Feeds JEI one golem assembly page per golem holder item. registerCategories adds the category
 * first, with a golem holder stack as its icon. registerRecipes then scans the whole item
 * registry. For each holder it gathers every part item whose entity type matches the holder's,
 * builds a preview from a freshly created entity of that type, and adds the page under
 * GolemAssemblyJeiCategory.TYPE.
 */
package dev.valvalia.modulargolems.compat.jei;

import dev.valvalia.l2core.util.Proxy;
import dev.valvalia.modulargolems.content.item.golem.GolemHolder;
import dev.valvalia.modulargolems.content.item.golem.GolemPart;
import dev.valvalia.modulargolems.init.ModularGolems;
import dev.valvalia.modulargolems.init.registrate.GolemItems;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Shows how each golem type is assembled: one page per golem holder, from the parts of that golem type.
 */
@JeiPlugin
public class ModularGolemsJeiPlugin implements IModPlugin {

	@Override
	public ResourceLocation getPluginUid() {
		// JEI identifies the plugin by this id: the mod's namespace with path main.
		return ModularGolems.loc("main");
	}

	@Override
	public void registerCategories(IRecipeCategoryRegistration registration) {
		registration.addRecipeCategories(new GolemAssemblyJeiCategory(registration.getJeiHelpers().getGuiHelper(), new ItemStack(GolemItems.HOLDER_GOLEM.get())));
	}

	@Override
	public void registerRecipes(IRecipeRegistration registration) {
		List<GolemAssemblyJeiRecipe> list = new ArrayList<>();
		// The inner loop walks the full registry again for each holder found, so each page sees
		// every registered part item.
		for (Item item : BuiltInRegistries.ITEM) {
			if (!(item instanceof GolemHolder<?, ?> holder)) continue;
			List<Ingredient> parts = new ArrayList<>();
			List<ItemStack> ghosts = new ArrayList<>();
			for (Item p : BuiltInRegistries.ITEM)
				if (p instanceof GolemPart<?, ?> part && part.getEntityType() == holder.getEntityType()) {
					parts.add(Ingredient.of(Items.IRON_INGOT));
					ghosts.add(new ItemStack(p));
				}
			// The entity is created in the level Proxy.getLevel() returns, and here it is only
			// used to build the preview passed to the page.
			var dummy = holder.getEntityType().create(Proxy.getLevel());
			var preview = GolemHolder.setEntity(dummy);
			list.add(new GolemAssemblyJeiRecipe(Ingredient.of(GolemItems.GOLEM_TEMPLATE.get()), parts, ghosts,
					new ItemStack(holder), preview, new ItemStack(holder)));
		}
		registration.addRecipes(GolemAssemblyJeiCategory.TYPE, list);
	}
}
