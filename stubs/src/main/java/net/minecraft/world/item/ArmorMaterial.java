// Stand-in for Minecraft's ArmorMaterial: what armor of one material gives in each slot.
package net.minecraft.world.item;

import java.util.Map;

/**
 * Holds only these four values, where the game's record also holds equip sound, repair ingredient
 * and layers.
 */
public record ArmorMaterial(Map<ArmorItem.Type, Integer> defense, int enchantmentValue, float toughness, float knockbackResistance) {
}
