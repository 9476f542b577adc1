// Stand-in for Minecraft's registries: an ordered map from id to value, found by its key.
package net.minecraft.core;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {

	/** The registries the host fills: the built-in ones and those registered on NewRegistryEvent, by key id. */
	public static final Map<ResourceLocation, Registry<?>> BY_NAME = new HashMap<>();

	private final ResourceKey<? extends Registry<T>> key;
	private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
	private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();

	public Registry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	public ResourceKey<? extends Registry<T>> key() {
		return key;
	}

	public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
		return registry.register(id, value);
	}

	/** Puts the value under the id; the host does it when registries are filled. */
	public <V extends T> V register(ResourceLocation id, V value) {
		// A repeated id or value silently overwrites here, and this registry never freezes;
		// Minecraft's registry throws on a duplicate key and on registering after it is frozen.
		byId.put(id, value);
		byValue.put(value, id);
		return value;
	}

	public T get(ResourceLocation id) {
		return byId.get(id);
	}

	public ResourceLocation getKey(T value) {
		return byValue.get(value);
	}

	public boolean containsKey(ResourceLocation id) {
		return byId.containsKey(id);
	}

	public Set<ResourceLocation> keySet() {
		return byId.keySet();
	}

	public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
		Set<Map.Entry<ResourceKey<T>, T>> ans = new LinkedHashSet<>();
		byId.forEach((id, v) -> ans.add(new AbstractMap.SimpleImmutableEntry<>(ResourceKey.create(key, id), v)));
		return ans;
	}

	public Stream<T> stream() {
		return byId.values().stream();
	}

	@Override
	public Iterator<T> iterator() {
		return byId.values().iterator();
	}
}
