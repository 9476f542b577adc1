// Stand-in for Minecraft's Font: the client's text renderer; a character is 6 pixels wide and a line 9 high.
package net.minecraft.client.gui;

public class Font {

	public final int lineHeight = 9;

	public int width(String text) {
		// Fixed width; Minecraft measures each glyph.
		return text.length() * 6;
	}
}
