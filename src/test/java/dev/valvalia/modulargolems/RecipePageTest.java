package dev.valvalia.modulargolems;

import static org.junit.jupiter.api.Assertions.*;

import dev.valvalia.l2core.util.Proxy;
import dev.valvalia.modulargolems.compat.jei.GolemAssemblyJeiCategory;
import dev.valvalia.modulargolems.compat.jei.GolemAssemblyJeiRecipe;
import dev.valvalia.modulargolems.compat.jei.ModularGolemsJeiPlugin;
import dev.valvalia.modulargolems.content.item.golem.GolemHolder;
import dev.valvalia.modulargolems.init.registrate.GolemItems;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

import org.junit.jupiter.api.Test;

/** The golem assembly page of the recipe viewer. */
class RecipePageTest {

	final Arena a = new Arena();

	GolemAssemblyJeiCategory category() {
		// Each call installs a new client level before registering, so no level is shared between
		// tests.
		Proxy.level = new ClientLevel();
		var reg = new IRecipeCategoryRegistration();
		new ModularGolemsJeiPlugin().registerCategories(reg);
		return (GolemAssemblyJeiCategory) reg.categories.get(0);
	}

	@Test
	void metalGolemPageHasTemplatePartsAtTheCrossAndTheHolder() {
		var category = category();
		var recipes = new IRecipeRegistration();
		new ModularGolemsJeiPlugin().registerRecipes(recipes);
		// The first recipe registered under the category's type is the metal golem page.
		var metal = (GolemAssemblyJeiRecipe) recipes.recipes.get(GolemAssemblyJeiCategory.TYPE).get(0);
		var layout = new IRecipeLayoutBuilder();
		category.setRecipe(layout, metal, IFocusGroup.EMPTY);
		assertEquals(6, layout.slots.size());
		// Slot 0 is the template and shows a stack of 4. Slot 3 is the body part, at 76,45,
		// showing 12 materials and then the golem body item.
		assertEquals(4, layout.slots.get(0).items.get(0).getCount());
		var body = layout.slots.get(3);
		assertEquals(76, body.x);
		assertEquals(45, body.y);
		assertEquals(12, body.items.get(0).getCount());
		assertTrue(body.items.get(1).is(GolemItems.GOLEM_BODY.get()));
		// The last of the six slots is the output.
		assertEquals(RecipeIngredientRole.OUTPUT, layout.slots.get(5).role);
		var g = new GuiGraphics();
		category.draw(metal, null, g, 0, 0);
		// Drawing shows the metal golem entity at 100 health.
		assertTrue(g.lines.stream().anyMatch(l -> l.startsWith("entity modulargolems:metal_golem") && l.contains("health 100.0")));
	}

	@Test
	void onlyFiveSlotsAreLaidOutAndEmptySlotsShowTheirGhost() {
		var category = category();
		var holder = new ItemStack(GolemItems.HOLDER_GOLEM.get());
		var ingot = Ingredient.of(Items.IRON_INGOT);
		var ghost = new ItemStack(GolemItems.GOLEM_LEGS.get());
		var dummy = GolemItems.HOLDER_GOLEM.get().getEntityType().create(Proxy.getLevel());
		dummy.setHealth(150);
		// The stored tag is rewritten to 150 so the preview holds health above the maximum,
		// whatever setHealth kept on the entity.
		var preview = GolemHolder.setEntity(dummy);
		var tag = preview.get(DataComponents.CUSTOM_DATA).copyTag();
		tag.getCompound("golem").putFloat("health", 150);
		preview.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
		// asList allows the null third part, which gets no slot, while the EMPTY second part still
		// gets an empty slot.
		var recipe = new GolemAssemblyJeiRecipe(ingot, java.util.Arrays.asList(ingot, Ingredient.EMPTY, null, ingot, ingot, ingot),
				List.of(ghost, ghost, ghost, ghost, ghost, ghost), holder, preview, holder);
		var layout = new IRecipeLayoutBuilder();
		category.setRecipe(layout, recipe, IFocusGroup.EMPTY);
		// Template, four of the first five parts (the third has no slot), result.
		assertEquals(6, layout.slots.size());
		// Slot 2 is the second part, EMPTY, so it lists no items.
		assertTrue(layout.slots.get(2).items.isEmpty());
		var g = new GuiGraphics();
		category.draw(recipe, null, g, 0, 0);
		// The empty slot draws its ghost item once, at 58,45.
		assertEquals(1, g.lines.stream().filter(l -> l.startsWith("item 1 modulargolems:golem_legs at 58,45")).count());
		// Stored health above the maximum shows the maximum.
		assertTrue(g.lines.stream().anyMatch(l -> l.contains("health 100.0")));
	}
}
