// Stand-in for Minecraft's AbstractWidget: a box on a screen that is drawn as a text line and takes left clicks.
package net.minecraft.client.gui.components;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {

	private int x, y;
	protected final int width, height;
	protected Component message;
	public boolean visible = true, active = true;
	@Nullable
	private Tooltip tooltip;
	private boolean focused;

	protected AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Nullable
	public Tooltip getTooltip() {
		return tooltip;
	}

	public void setTooltip(@Nullable Tooltip tooltip) {
		this.tooltip = tooltip;
	}

	@Override
	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public boolean isFocused() {
		return focused;
	}

	@Override
	public boolean isMouseOver(double mx, double my) {
		// Ignores active, unlike Minecraft, where an inactive widget is never under the mouse.
		return visible && mx >= x && my >= y && mx < x + width && my < y + height;
	}

	protected boolean clicked(double mx, double my) {
		return isMouseOver(mx, my);
	}

	@Override
	public final void render(GuiGraphics g, int mx, int my, float partialTick) {
		if (visible) renderWidget(g, mx, my, partialTick);
	}

	protected void renderWidget(GuiGraphics g, int mx, int my, float partialTick) {
		// Records a line instead of drawing; Minecraft leaves this to each widget.
		g.record(getClass().getSimpleName() + " \"" + message.getString() + "\" at " + x + "," + y + " size " + width + "x" + height);
	}

	@Override
	public boolean mouseClicked(double mx, double my, int button) {
		if (!active || !visible || button != 0 || !clicked(mx, my)) return false;
		playDownSound(Minecraft.getInstance().getSoundManager());
		onClick(mx, my);
		return true;
	}

	public void onClick(double mx, double my) {
	}

	public void playDownSound(SoundManager sounds) {
		sounds.play("ui.button.click");
	}
}
