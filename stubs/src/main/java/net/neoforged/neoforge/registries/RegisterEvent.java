// Stand-in for NeoForge's RegisterEvent: posted on the mod bus when registries are filled; only registries the
// host knows (built-in, or registered on NewRegistryEvent) take entries.
package net.neoforged.neoforge.registries;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {

	@SuppressWarnings("unchecked")
	public <T> void register(ResourceKey<? extends Registry<T>> registryKey, Consumer<RegisterHelper<T>> consumer) {
		// NeoForge posts once per registry, matching one key; this serves any known registry.
		var registry = (Registry<T>) Registry.BY_NAME.get(registryKey.location());
		if (registry != null) consumer.accept(registry::register);
	}

	@FunctionalInterface
	public interface RegisterHelper<T> {

		void register(ResourceLocation name, T value);
	}
}
