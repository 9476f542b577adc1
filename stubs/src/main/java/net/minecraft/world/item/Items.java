// Stand-in for Minecraft's Items: the vanilla items the mod names, as registered constants.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {

	public static final Item IRON_INGOT = BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace("iron_ingot"), new Item(new Item.Properties()));
}
