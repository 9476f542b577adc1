// Stand-in for the l2tabs library's TabType: tabs above, below, left or right of a panel, with their size,
// sprite and placement.
package dev.valvalia.l2tabs.tabs.core;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public enum TabType {
	ABOVE(26, 32), BELOW(26, 32), LEFT(32, 26), RIGHT(32, 26);

	public final int width, height;
	public final ResourceLocation sprite;

	TabType(int width, int height) {
		this.width = width;
		this.height = height;
		this.sprite = ResourceLocation.fromNamespaceAndPath("l2tabs", "tab_" + name().toLowerCase(java.util.Locale.ROOT));
	}

	public void draw(ResourceLocation sprite, GuiGraphics g, int x, int y, boolean selected, int index) {
		g.record("tab " + sprite + (selected ? " selected" : "") + " variant " + index + " at " + x + "," + y);
	}

	public void drawIcon(GuiGraphics g, int x, int y, ItemStack stack) {
		g.renderItem(stack, x + (width - 16) / 2, y + (height - 16) / 2);
	}

	/** Tabs beside the panel sit just outside it; a row above or below starts at its left edge. */
	public int getX(int w, int h, int index, int split) {
		return switch (this) {
			case ABOVE, BELOW -> (width + 1) * index;
			case LEFT -> -width + 4;
			case RIGHT -> w - 4;
		};
	}

	public int getY(int w, int h, int index, int split) {
		return switch (this) {
			case ABOVE -> -height + 4;
			case BELOW -> h - 4;
			case LEFT, RIGHT -> (height + 1) * index;
		};
	}
}
