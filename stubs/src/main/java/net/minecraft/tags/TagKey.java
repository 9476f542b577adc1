// Stand-in for Minecraft's TagKey: a named tag; its members are kept with it, as tag data would load them.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location, Set<Object> members) {

	public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
		// Members live on the key here and start empty; Minecraft's tags get theirs from data.
		return new TagKey<>(registry, location, new HashSet<>());
	}

	public boolean contains(Object value) {
		return members.contains(value);
	}
}
