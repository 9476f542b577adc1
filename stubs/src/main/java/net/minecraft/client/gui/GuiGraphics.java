// Stand-in for Minecraft's GuiGraphics: draws nothing, keeps what was drawn as text lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {

	public final List<String> lines = new ArrayList<>();
	private final com.mojang.blaze3d.vertex.PoseStack pose = new com.mojang.blaze3d.vertex.PoseStack();

	public com.mojang.blaze3d.vertex.PoseStack pose() {
		return pose;
	}

	public void renderItem(net.minecraft.world.item.ItemStack stack, int x, int y) {
		float[] at = pose.apply(x, y);
		record("item " + stack + " at " + (int) at[0] + "," + (int) at[1] + (at[2] != 1 ? " scale " + at[2] : ""));
	}

	public void fillGradient(net.minecraft.client.renderer.RenderType type, int x1, int y1, int x2, int y2, int from, int to, int z) {
		// Only the top colour is kept; Minecraft blends from it to the bottom one.
		record(String.format("fill %s %d,%d to %d,%d color %08X", type.name(), x1, y1, x2, y2, from));
	}

	public void renderTooltip(Object font, java.util.List<net.minecraft.network.chat.Component> lines, java.util.Optional<?> image,
							  net.minecraft.world.item.ItemStack stack, int x, int y) {
		record("tooltip " + lines.stream().map(net.minecraft.network.chat.Component::getString).toList() + " at " + x + "," + y);
	}

	public void blit(net.minecraft.resources.ResourceLocation texture, int x, int y, float u, float v, int w, int h, int tw, int th) {
		// The texture size is ignored here.
		record("blit " + texture + " at " + x + "," + y + " uv " + (int) u + "," + (int) v + " size " + w + "x" + h);
	}

	public int drawString(Font font, String text, int x, int y, int color) {
		float[] at = pose.apply(x, y);
		record(String.format("text \"%s\" at %d,%d color %06X", text, (int) at[0], (int) at[1], color & 0xFFFFFF));
		return x + font.width(text);
	}

	public int drawString(Font font, net.minecraft.network.chat.Component text, int x, int y, int color) {
		return drawString(font, text.getString(), x, y, color);
	}

	/** Keeps a line of what was drawn. */
	public void record(String line) {
		lines.add(line);
	}

	public void enableScissor(int x1, int y1, int x2, int y2) {
		record("scissor " + x1 + "," + y1 + " to " + x2 + "," + y2);
	}

	public void disableScissor() {
		record("scissor off");
	}
}
