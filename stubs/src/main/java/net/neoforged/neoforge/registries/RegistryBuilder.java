// Stand-in for NeoForge's RegistryBuilder: makes a mod's own registry.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class RegistryBuilder<T> {

	private final ResourceKey<? extends Registry<T>> registryKey;

	public RegistryBuilder(ResourceKey<? extends Registry<T>> registryKey) {
		this.registryKey = registryKey;
	}

	public Registry<T> create() {
		return new Registry<>(registryKey);
	}
}
