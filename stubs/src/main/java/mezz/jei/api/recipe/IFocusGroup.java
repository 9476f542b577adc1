// Stand-in for JEI's IFocusGroup: what the player looked up; this page has none.
package mezz.jei.api.recipe;

public interface IFocusGroup {

	IFocusGroup EMPTY = new IFocusGroup() {
	};
}
