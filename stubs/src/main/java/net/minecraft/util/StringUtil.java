// Stand-in for Minecraft's StringUtil: a tick count as minutes and seconds.
package net.minecraft.util;

public class StringUtil {

	public static String formatTickDuration(int ticks, float ticksPerSecond) {
		int s = (int) Math.floor(ticks / ticksPerSecond);
		// No hours field here, unlike Minecraft's.
		return String.format("%d:%02d", s / 60, s % 60);
	}
}
