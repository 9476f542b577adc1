// Stand-in for JEI's IRecipeCategoryRegistration: collects the categories a plugin adds.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.category.IRecipeCategory;

public class IRecipeCategoryRegistration {

	public final List<IRecipeCategory<?>> categories = new ArrayList<>();
	private final IJeiHelpers jeiHelpers = new IJeiHelpers();

	public IJeiHelpers getJeiHelpers() {
		return jeiHelpers;
	}

	/**
	 * Keeps duplicate recipe types, which JEI rejects by throwing.
	 */
	public void addRecipeCategories(IRecipeCategory<?>... categories) {
		this.categories.addAll(List.of(categories));
	}
}
