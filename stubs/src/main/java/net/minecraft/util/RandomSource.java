// Stand-in for Minecraft's RandomSource: a java.util.Random.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {

	private final Random random;

	private RandomSource(long seed) {
		random = new Random(seed);
	}

	public static RandomSource create() {
		// Always seed 0 here, so runs repeat; Minecraft's create() picks a fresh seed each call.
		return new RandomSource(0L);
	}

	public static RandomSource create(long seed) {
		return new RandomSource(seed);
	}

	public int nextInt() {
		return random.nextInt();
	}

	public int nextInt(int bound) {
		return random.nextInt(bound);
	}

	public int nextIntBetweenInclusive(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	public float nextFloat() {
		return random.nextFloat();
	}

	public double nextDouble() {
		return random.nextDouble();
	}

	public double nextGaussian() {
		return random.nextGaussian();
	}

	public boolean nextBoolean() {
		return random.nextBoolean();
	}

	public long nextLong() {
		return random.nextLong();
	}

	public double triangle(double center, double spread) {
		return center + spread * (nextDouble() - nextDouble());
	}
}
