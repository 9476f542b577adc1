// Stand-in for the l2tabs library's TabManager: lays out a group's tabs around the screen's panel as widgets.
package dev.valvalia.l2tabs.tabs.core;

import java.util.List;
import java.util.function.Consumer;

import dev.valvalia.l2core.base.menu.base.BaseContainerScreen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;

public class TabManager {

	private final ITabScreen screen;
	private final TabGroup group;

	public TabManager(ITabScreen screen, TabGroup group) {
		this.screen = screen;
		this.group = group;
	}

	/** Adds one widget a tab, the selected one marked, placed around the panel in the middle of the screen. */
	public void init(Consumer<TabButton> adder, TabToken selected) {
		int w = 176, h = 166;
		if (screen instanceof BaseContainerScreen<?> s) {
			w = s.imageWidth();
			h = s.imageHeight();
		}
		int left = (screen.screenWidth() - w) / 2, top = (screen.screenHeight() - h) / 2;
		List<TabToken> tabs = group.getTabs();
		for (int i = 0; i < tabs.size(); i++) {
			int x = left + group.getX(w, h, i, -1, tabs.size()), y = top + group.getY(w, h, i, -1);
			adder.accept(new TabButton(x, y, i, tabs.get(i), tabs.get(i) == selected));
		}
	}

	public class TabButton extends AbstractWidget {

		private final int index;
		private final TabToken token;
		private final boolean selected;

		TabButton(int x, int y, int index, TabToken token, boolean selected) {
			super(x, y, group.tabWidth(), group.tabHeight(), token.title());
			this.index = index;
			this.token = token;
			this.selected = selected;
		}

		@Override
		protected void renderWidget(GuiGraphics g, int mx, int my, float partialTick) {
			group.draw(g, getX(), getY(), selected, index);
			group.drawIcon(g, getX(), getY(), index, token.icon().get());
		}
	}
}
