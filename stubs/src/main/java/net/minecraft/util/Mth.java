// Stand-in for Minecraft's Mth: the math helpers, computed with java.lang.Math.
package net.minecraft.util;

public class Mth {

	public static final float PI = (float) Math.PI;
	public static final float DEG_TO_RAD = PI / 180f;
	public static final float RAD_TO_DEG = 180f / PI;

	public static float sin(double v) {
		// Exact here; Minecraft's Mth.sin and cos read a lookup table, so results differ slightly.
		return (float) Math.sin(v);
	}

	public static float cos(double v) {
		return (float) Math.cos(v);
	}

	public static float sqrt(float v) {
		return (float) Math.sqrt(v);
	}

	public static double atan2(double y, double x) {
		return Math.atan2(y, x);
	}

	public static int floor(double v) {
		return (int) Math.floor(v);
	}

	public static int ceil(double v) {
		return (int) Math.ceil(v);
	}

	public static float abs(float v) {
		return Math.abs(v);
	}

	public static int clamp(int v, int min, int max) {
		return Math.min(Math.max(v, min), max);
	}

	public static float clamp(float v, float min, float max) {
		return Math.min(Math.max(v, min), max);
	}

	public static double clamp(double v, double min, double max) {
		return Math.min(Math.max(v, min), max);
	}

	public static float lerp(float t, float a, float b) {
		return a + t * (b - a);
	}

	public static double lerp(double t, double a, double b) {
		return a + t * (b - a);
	}

	public static float wrapDegrees(float deg) {
		float f = deg % 360f;
		if (f >= 180f) f -= 360f;
		if (f < -180f) f += 360f;
		return f;
	}

	public static double wrapDegrees(double deg) {
		double f = deg % 360d;
		if (f >= 180d) f -= 360d;
		if (f < -180d) f += 360d;
		return f;
	}

	public static float degreesDifference(float a, float b) {
		return wrapDegrees(b - a);
	}

	public static float approachDegrees(float from, float to, float step) {
		float d = degreesDifference(from, to);
		return from + clamp(d, -step, step);
	}

	public static float rotLerp(float t, float a, float b) {
		return a + t * wrapDegrees(b - a);
	}

	public static double square(double v) {
		return v * v;
	}
}
