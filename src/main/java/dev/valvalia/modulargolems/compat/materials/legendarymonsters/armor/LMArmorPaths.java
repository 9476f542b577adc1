/*
 * Holds the separate model key for each paladin armor slot; LMCompatRegistry passes one to each
 * paladin piece as its model.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor;

import dev.valvalia.modulargolems.init.ModularGolems;

import net.minecraft.resources.ResourceLocation;

/**
 * The model keys of the Legendary Monsters armor pieces.
 */
public class LMArmorPaths {

	public static final ResourceLocation PALADIN_HELMETS = ModularGolems.loc("paladin_helmets");
	public static final ResourceLocation PALADIN_CHESTPLATES = ModularGolems.loc("paladin_chestplates");
	public static final ResourceLocation PALADIN_LEGGINGS = ModularGolems.loc("paladin_leggings");
}
