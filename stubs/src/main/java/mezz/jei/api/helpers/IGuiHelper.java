// Stand-in for JEI's IGuiHelper: makes drawables of texture regions and item stacks.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class IGuiHelper {

	public IDrawable createDrawable(ResourceLocation texture, int u, int v, int width, int height) {
		return drawable(texture + " [" + u + "," + v + " " + width + "x" + height + "]", width, height);
	}

	public IDrawable createDrawableItemStack(ItemStack stack) {
		return drawable("item " + stack, 16, 16);
	}

	private static IDrawable drawable(String what, int width, int height) {
		return new IDrawable() {
			@Override
			public int getWidth() {
				return width;
			}

			@Override
			public int getHeight() {
				return height;
			}

			@Override
			public void draw(GuiGraphics g, int x, int y) {
				// This only records a text line, unlike JEI, whose drawables render the texture
				// region or item.
				g.record("drawable " + what + " at " + x + "," + y);
			}
		};
	}
}
