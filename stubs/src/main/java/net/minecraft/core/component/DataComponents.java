// Stand-in for Minecraft's DataComponents: the data component kinds the mod reads and writes.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;

public class DataComponents {

	public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("minecraft:custom_data");
}
