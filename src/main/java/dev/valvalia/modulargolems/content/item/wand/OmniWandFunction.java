/*
 * Converts between the five wand functions, their ordinals and the registered Omni wand items. A
 * key ordinal or a held stack becomes a function, and the function gives back the item whose
 * useFromKey runs it. Declaration order matters, because byOrdinal is fed OmniWandKeys ordinals
 * and packet integers.
 */
package dev.valvalia.modulargolems.content.item.wand;

import dev.valvalia.modulargolems.init.registrate.GolemItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The wand functions an Omni Wand can trigger, one per Omni Wand item.
 */
public enum OmniWandFunction {
	COMMAND,
	RETRIEVAL,
	SUMMON,
	RIDER,
	SQUAD;

	/**
	 * values() builds a new array on every call, so it is cached once here for byOrdinal.
	 */
	private static final OmniWandFunction[] VALUES = values();

	public static OmniWandFunction byOrdinal(int ordinal) {
		// An out-of-range ordinal, such as -1 or 5, gives null instead of throwing, so callers
		// must check for null.
		return ordinal >= 0 && ordinal < VALUES.length ? VALUES[ordinal] : null;
	}

	public static OmniWandFunction of(ItemStack stack) {
		return stack.isEmpty() ? null : of(stack.getItem());
	}

	/**
	 * Any item that is not one of the five Omni wands maps to null.
	 */
	public static OmniWandFunction of(Item item) {
		if (item == GolemItems.OMNI_COMMAND.get()) return COMMAND;
		if (item == GolemItems.OMNI_RETRIVAL.get()) return RETRIEVAL;
		if (item == GolemItems.OMNI_DISPENSE.get()) return SUMMON;
		if (item == GolemItems.OMNI_RIDER.get()) return RIDER;
		if (item == GolemItems.OMNI_SQUAD.get()) return SQUAD;
		return null;
	}

	public BaseWandItem item() {
		return switch (this) {
			case COMMAND -> GolemItems.OMNI_COMMAND.get();
			case RETRIEVAL -> GolemItems.OMNI_RETRIVAL.get();
			case SUMMON -> GolemItems.OMNI_DISPENSE.get();
			case RIDER -> GolemItems.OMNI_RIDER.get();
			case SQUAD -> GolemItems.OMNI_SQUAD.get();
		};
	}
}
