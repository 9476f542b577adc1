// Stand-in for Minecraft's TagKey: a named tag; its members are kept with it, as tag data would load them.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation location, Set<Object> members) {

	public static <T> TagKey<T> create(ResourceLocation location) {
		return new TagKey<>(location, new HashSet<>());
	}

	public boolean contains(Object value) {
		return members.contains(value);
	}
}
