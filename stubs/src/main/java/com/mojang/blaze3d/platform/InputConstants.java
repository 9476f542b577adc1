// Stand-in for Blaze3D's InputConstants: key and mouse button codes.
package com.mojang.blaze3d.platform;

public class InputConstants {

	public static final int MOUSE_BUTTON_LEFT = 0, MOUSE_BUTTON_RIGHT = 1;
	public static final Key UNKNOWN = new Key(-1);

	public record Key(int value) {
	}
}
