// Stand-in for Minecraft's Items: the vanilla items the mod names, as registered constants.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {

	public static final Item IRON_INGOT = BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace("iron_ingot"), new Item(new Item.Properties()));
	public static final Item BOW = BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace("bow"), new BowItem(new Item.Properties().stacksTo(1)));
	/**
	 * A BowItem here, where the game's shield is a ShieldItem.
	 */
	public static final Item SHIELD = BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace("shield"), new BowItem(new Item.Properties().stacksTo(1).shield()));
}
