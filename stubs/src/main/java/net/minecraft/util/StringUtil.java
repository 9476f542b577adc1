// Stand-in for Minecraft's StringUtil: a tick count as minutes and seconds.
package net.minecraft.util;

public class StringUtil {

	public static String formatTickDuration(int ticks) {
		int s = ticks / 20;
		return String.format("%d:%02d", s / 60, s % 60);
	}
}
