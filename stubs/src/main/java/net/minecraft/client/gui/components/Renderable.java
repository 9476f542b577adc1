// Stand-in for Minecraft's Renderable: something a screen draws.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

public interface Renderable {

	void render(GuiGraphics g, int mx, int my, float partialTick);
}
