// Stand-in for Minecraft's EquipmentSlotGroup: the slots an item's attribute modifiers apply in.
package net.minecraft.world.entity;

public record EquipmentSlotGroup(EquipmentSlot slot) {

	public static EquipmentSlotGroup bySlot(EquipmentSlot slot) {
		return new EquipmentSlotGroup(slot);
	}

	public boolean test(EquipmentSlot other) {
		// A group matches only its one slot in this stub; Minecraft's groups, such as ANY, HAND or
		// ARMOR, match several.
		return slot == other;
	}
}
