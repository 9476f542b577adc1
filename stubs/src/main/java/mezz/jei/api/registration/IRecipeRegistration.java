// Stand-in for JEI's IRecipeRegistration: collects the recipes a plugin adds, by recipe type.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.recipe.RecipeType;

public class IRecipeRegistration {

	public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();

	public <T> void addRecipes(RecipeType<T> type, List<T> list) {
		recipes.computeIfAbsent(type, k -> new ArrayList<>()).addAll(list);
	}
}
