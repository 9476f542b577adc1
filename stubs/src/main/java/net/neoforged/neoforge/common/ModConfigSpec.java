// Stand-in for NeoForge's ModConfigSpec: config values with their defaults (no file is read); a value read
// before its spec is built and loaded fails, as on the host.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {

	private final List<ConfigValue<?>> values;
	private boolean loaded;

	private ModConfigSpec(List<ConfigValue<?>> values) {
		this.values = values;
	}

	@Override
	public void acceptConfig(@Nullable ILoadedConfig config) {
		loaded = config != null;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** The values, in the order they were defined. */
	public List<ConfigValue<?>> values() {
		return values;
	}

	public static class ConfigValue<T> implements Supplier<T> {

		private final String path;
		private T value;
		@Nullable
		private ModConfigSpec spec;

		ConfigValue(String path, T value) {
			this.path = path;
			this.value = value;
		}

		@Override
		public T get() {
			if (spec == null || !spec.isLoaded())
				throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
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

		private final List<ConfigValue<?>> values = new ArrayList<>();

		/**
		 * The lines are dropped here; NeoForge keeps them for the written config file.
		 */
		public Builder comment(String... lines) {
			return this;
		}

		/**
		 * Here min and max are ignored; NeoForge checks loaded values against the range.
		 */
		public DoubleValue defineInRange(String path, double def, double min, double max) {
			return add(new DoubleValue(path, def));
		}

		public IntValue defineInRange(String path, int def, int min, int max) {
			return add(new IntValue(path, def));
		}

		private <V extends ConfigValue<?>> V add(V value) {
			values.add(value);
			return value;
		}

		public ModConfigSpec build() {
			var spec = new ModConfigSpec(List.copyOf(values));
			values.forEach(v -> v.spec = spec);
			return spec;
		}
	}
}
