/*
 * Lays out and draws golem menu tabs on one screen side through a TabType: rows above or below are
 * centered for up to seven tabs, side columns stack from the top, and the other axis is left to
 * TabType.
 */
package dev.valvalia.modulargolems.content.menu.tabs;

import dev.valvalia.l2tabs.tabs.core.TabType;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

public enum GolemTabType {
	ABOVE(TabType.ABOVE),
	BELOW(TabType.BELOW),
	LEFT(TabType.LEFT),
	RIGHT(TabType.RIGHT);

	public final int max = 7;
	public final TabType type;
	public final int width, height;

	GolemTabType(TabType type) {
		this.type = type;
		this.width = type.width;
		this.height = type.height;
	}

	public void draw(GuiGraphics g, int x, int y, boolean selected, int index) {
		// Picks the sprite variant: 0 for the first tab, 2 for index 6 (the last slot of max), and
		// 1 for any other tab.
		int ind = index == 0 ? 0 : index == 6 ? 2 : 1;
		type.draw(type.sprite, g, x, y, selected, ind);
	}

	public void drawIcon(GuiGraphics g, int x, int y, int index, ItemStack stack) {
		type.drawIcon(g, x, y, stack);
	}

	public int getX(int w, int h, int index, int split, int count) {
		if (this == ABOVE || this == BELOW) {
			int s = Math.min(count, max);
			int space = split < 0 ? 0 : w - (width + 1) * max + 1;
			// Example: with width 28, w 176, 3 tabs and no split, the row spans 29*3-1 = 86, so
			// index 1 sits at (176-86)/2 + 29 = 74.
			return (w - ((width + 1) * s - 1)) / 2 + (width + 1) * index + (index >= split ? space : 0);
		}
		return type.getX(w, h, index, split);
	}

	public int getY(int w, int h, int index, int split) {
		if (this == LEFT || this == RIGHT) {
			int space = split < 0 ? 0 : h - (height + 1) * max + 1;
			return (height + 1) * index + (index >= split ? space : 0);
		}
		return type.getY(w, h, index, split);
	}

}
