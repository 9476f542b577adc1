// Stand-in for the l2core library's BaseContainerScreen: a menu screen centred on the window that draws its
// background, widgets and tooltips as text lines, with the slot under the mouse, and clicks its slots.
package dev.valvalia.l2core.base.menu.base;

import javax.annotation.Nullable;

import dev.valvalia.l2core.util.Proxy;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class BaseContainerScreen<T extends AbstractContainerMenu> extends Screen {

	protected final T menu;
	protected final Object font = "default";
	protected int imageWidth = 176, imageHeight = 166, leftPos, topPos;
	@Nullable
	protected Slot hoveredSlot;

	protected BaseContainerScreen(T menu, Inventory inventory, Component title) {
		super(title);
		this.menu = menu;
	}

	public T getMenu() {
		return menu;
	}

	public int imageWidth() {
		return imageWidth;
	}

	public int imageHeight() {
		return imageHeight;
	}

	@Override
	protected void init() {
		leftPos = (width - imageWidth) / 2;
		topPos = (height - imageHeight) / 2;
	}

	/** Draws the screen's textures; here a line naming the screen and its box. */
	public ScreenRenderer getRenderer() {
		return new ScreenRenderer(this);
	}

	protected abstract void renderBg(GuiGraphics g, float pTick, int mx, int my);

	protected void renderTooltip(GuiGraphics g, int mx, int my) {
		if (hoveredSlot != null && hoveredSlot.hasItem()) g.record("tooltip " + hoveredSlot.getItem());
	}

	public int getGuiLeft() {
		return leftPos;
	}

	public int getGuiTop() {
		return topPos;
	}

	@Nullable
	private Slot slotAt(double mx, double my) {
		for (Slot s : menu.slots)
			if (mx >= leftPos + s.x && my >= topPos + s.y && mx < leftPos + s.x + 16 && my < topPos + s.y + 16) return s;
		return null;
	}

	/** A click on a slot picks up or places; elsewhere it goes to the widgets. */
	@Override
	public boolean mouseClicked(double mx, double my, int button) {
		Slot slot = slotAt(mx, my);
		if (slot == null) return super.mouseClicked(mx, my, button);
		slotClicked(slot, menu.slots.indexOf(slot), button, ClickType.PICKUP);
		return true;
	}

	/** The client's menu takes the click, and the server's menu of the same id, as the host's click packet does. */
	protected void slotClicked(Slot slot, int slotId, int button, ClickType type) {
		Player player = Minecraft.getInstance().player;
		menu.clicked(slotId, button, type, player);
		Player server = Proxy.serverPlayer;
		if (server != null && server.containerMenu != null && server.containerMenu.containerId == menu.containerId)
			server.containerMenu.clicked(slotId, button, type, server);
	}

	/** Closing the screen closes the player's menu. */
	@Override
	public void onClose() {
		Minecraft.getInstance().player.closeContainer();
		super.onClose();
	}

	@Override
	public void render(GuiGraphics g, int mx, int my, float pTick) {
		hoveredSlot = slotAt(mx, my);
		renderBg(g, pTick, mx, my);
		for (Slot s : menu.slots) g.record("slot at " + (leftPos + s.x) + "," + (topPos + s.y) + ": " + s.getItem());
		super.render(g, mx, my, pTick);
		renderTooltip(g, mx, my);
	}

	public static class ScreenRenderer {

		private final BaseContainerScreen<?> screen;

		ScreenRenderer(BaseContainerScreen<?> screen) {
			this.screen = screen;
		}

		public void start(GuiGraphics g) {
			g.record("background " + screen.getTitle().getString() + " at " + screen.leftPos + "," + screen.topPos
					+ " size " + screen.imageWidth + "x" + screen.imageHeight);
		}
	}
}
