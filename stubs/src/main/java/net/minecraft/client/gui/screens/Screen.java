// Stand-in for Minecraft's Screen: lays out its widgets on init, draws them into GuiGraphics as text lines,
// and hands a click to the widget under the mouse.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen {

	protected final Component title;
	protected Minecraft minecraft;
	protected net.minecraft.client.gui.Font font;
	public int width, height;
	private final List<Renderable> renderables = new ArrayList<>();
	private final List<GuiEventListener> children = new ArrayList<>();

	protected Screen(Component title) {
		this.title = title;
	}

	public Component getTitle() {
		return title;
	}

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		renderables.clear();
		children.clear();
		init();
	}

	protected void init() {
	}

	protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
		renderables.add(widget);
		children.add(widget);
		return widget;
	}

	public List<GuiEventListener> children() {
		return children;
	}

	public void render(GuiGraphics g, int mx, int my, float partialTick) {
		for (Renderable r : renderables) r.render(g, mx, my, partialTick);
	}

	public boolean mouseClicked(double mx, double my, int button) {
		// Focus is not moved to the clicked widget here, as Minecraft's screens do.
		for (GuiEventListener c : children)
			if (c.isMouseOver(mx, my) && c.mouseClicked(mx, my, button)) return true;
		return false;
	}

	public void onClose() {
		minecraft.setScreen(null);
	}

	public void removed() {
	}
}
