// Stand-in for Minecraft's DefaultAttributes: the attribute supplier of each living entity type. Vanilla's own
// types have every attribute at its default; another mod's type has only what it registered, and none if it
// registered nothing.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;

public class DefaultAttributes {

	/** Filled by the host from the mods' attribute creation events. */
	public static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
	/** Attributes that a library adds to every living entity type. */
	public static final Set<Holder<Attribute>> ADDED_TO_ALL = new LinkedHashSet<>();

	public static boolean hasSupplier(EntityType<?> type) {
		// Any id starting with minecraft: counts as having attributes here; Minecraft looks each
		// type up in its own table.
		return SUPPLIERS.containsKey(type) || type.getId().startsWith("minecraft:");
	}

	/** The type's supplier, or null for a vanilla type, whose attributes are all there at their defaults. */
	public static AttributeSupplier getSupplier(EntityType<?> type) {
		if (!hasSupplier(type)) throw new IllegalStateException("No attributes registered for entity type " + type);
		return SUPPLIERS.get(type);
	}
}
