// Stand-in for Minecraft's ArmorMaterials: the vanilla armor materials the mod builds on.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.core.Holder;

public class ArmorMaterials {

	/**
	 * Unlike the game's iron, this map has no BODY entry.
	 */
	public static final Holder<ArmorMaterial> IRON = Holder.direct(new ArmorMaterial(Map.of(ArmorItem.Type.BOOTS, 2,
			ArmorItem.Type.LEGGINGS, 5, ArmorItem.Type.CHESTPLATE, 6, ArmorItem.Type.HELMET, 2), 9, 0, 0));
}
