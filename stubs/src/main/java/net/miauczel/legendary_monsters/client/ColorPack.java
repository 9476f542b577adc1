// Stand-in for Legendary Monsters' ColorPack: an RGBA colour in 0..255.
package net.miauczel.legendary_monsters.client;

public class ColorPack {

	public final float r, g, b, a;

	public ColorPack(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
