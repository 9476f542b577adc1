// Stand-in for the l2core library's NamedEntry: a registry entry that knows its id through its registry.
package dev.valvalia.l2core.init.reg.registrate;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class NamedEntry<T extends NamedEntry<T>> {

	private final Registry<T> registry;

	public NamedEntry(Registry<T> registry) {
		this.registry = registry;
	}

	@SuppressWarnings("unchecked")
	public ResourceLocation getRegistryName() {
		return registry.getKey((T) this);
	}

	public String getID() {
		return getRegistryName().toString();
	}

	/** For example "modifier.modulargolems.harbinger_charge". */
	public String getDescriptionId() {
		ResourceLocation id = getRegistryName();
		return registry.key().location().getPath() + "." + id.getNamespace() + "." + id.getPath();
	}
}
