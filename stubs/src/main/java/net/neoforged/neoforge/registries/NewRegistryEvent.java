// Stand-in for NeoForge's NewRegistryEvent: posted on the mod bus before registries are filled; a mod's own
// registry becomes known to the host here.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.neoforged.bus.api.Event;

public class NewRegistryEvent extends Event {

	public <T> void register(Registry<T> registry) {
		// No check for a registry added twice; NeoForge throws on a duplicate.
		Registry.BY_NAME.put(registry.key().location(), registry);
	}
}
