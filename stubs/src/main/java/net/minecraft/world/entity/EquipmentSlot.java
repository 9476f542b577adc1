// Stand-in for Minecraft's EquipmentSlot: hands and armor slots.
package net.minecraft.world.entity;

public enum EquipmentSlot {
	MAINHAND("mainhand", Type.HAND), OFFHAND("offhand", Type.HAND), FEET("feet", Type.HUMANOID_ARMOR),
	LEGS("legs", Type.HUMANOID_ARMOR), CHEST("chest", Type.HUMANOID_ARMOR), HEAD("head", Type.HUMANOID_ARMOR),
	BODY("body", Type.ANIMAL_ARMOR);

	private final String name;
	private final Type type;

	/**
	 * Unlike Minecraft's slots, these have no index or filter flag.
	 */
	EquipmentSlot(String name, Type type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public Type getType() {
		return type;
	}

	public boolean isArmor() {
		return type == Type.HUMANOID_ARMOR || type == Type.ANIMAL_ARMOR;
	}

	public enum Type {
		HAND, HUMANOID_ARMOR, ANIMAL_ARMOR
	}
}
