// Stand-in for NeoForge's ModConfigSpec: config values with their defaults (no file is read).
package net.neoforged.neoforge.common;

import java.util.function.Supplier;

public class ModConfigSpec {

	public static class ConfigValue<T> implements Supplier<T> {

		private final String path;
		private T value;

		ConfigValue(String path, T value) {
			this.path = path;
			this.value = value;
		}

		@Override
		public T get() {
			return value;
		}

		public void set(T value) {
			this.value = value;
		}

		public String getPath() {
			return path;
		}
	}

	public static class DoubleValue extends ConfigValue<Double> {

		DoubleValue(String path, double value) {
			super(path, value);
		}
	}

	public static class IntValue extends ConfigValue<Integer> {

		IntValue(String path, int value) {
			super(path, value);
		}
	}

	public static class Builder {

		public Builder comment(String... lines) {
			return this;
		}

		public DoubleValue defineInRange(String path, double def, double min, double max) {
			return new DoubleValue(path, def);
		}

		public IntValue defineInRange(String path, int def, int min, int max) {
			return new IntValue(path, def);
		}
	}
}
