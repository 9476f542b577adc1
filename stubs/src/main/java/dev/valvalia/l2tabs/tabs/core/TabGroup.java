// Stand-in for the l2tabs library's tab group: the tabs a screen shows and how they are placed and drawn.
package dev.valvalia.l2tabs.tabs.core;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

public interface TabGroup {

	List<TabToken> getTabs();

	int tabWidth();

	int tabHeight();

	/** The tab's x relative to the screen's panel of width w and height h. */
	int getX(int w, int h, int index, int split, int count);

	int getY(int w, int h, int index, int split);

	void draw(GuiGraphics g, int x, int y, boolean selected, int index);

	void drawIcon(GuiGraphics g, int x, int y, int index, ItemStack stack);
}
