// Stand-in for NeoForge's DeferredHolder: a registry entry made on first use and put into its registry.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {

	private final Registry<R> registry;
	private final ResourceLocation id;
	private final Supplier<? extends T> factory;
	private T value;

	DeferredHolder(Registry<R> registry, ResourceLocation id, Supplier<? extends T> factory) {
		this.registry = registry;
		this.id = id;
		this.factory = factory;
	}

	@Override
	public T get() {
		if (value == null) value = registry.register(id, factory.get());
		return value;
	}

	@Override
	public R value() {
		return get();
	}

	public ResourceLocation getId() {
		return id;
	}
}
