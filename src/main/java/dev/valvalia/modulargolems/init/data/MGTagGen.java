package dev.valvalia.modulargolems.init.data;

import dev.valvalia.modulargolems.init.ModularGolems;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * The mod's tags.
 */
public class MGTagGen {

	/** Items whose inventory tick is not replayed while a golem uses them. */
	public static final TagKey<Item> SKIP_INVENTORY_TICK = TagKey.create(Registries.ITEM, ModularGolems.loc("skip_inventory_tick"));
}
