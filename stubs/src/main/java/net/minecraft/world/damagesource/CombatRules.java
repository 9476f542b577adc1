// Stand-in for Minecraft's CombatRules: how armor and its toughness lower a hit.
package net.minecraft.world.damagesource;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public class CombatRules {

	public static final float MAX_ARMOR = 20;
	public static final float ARMOR_PROTECTION_DIVIDER = 25;
	public static final float BASE_ARMOR_TOUGHNESS = 2;
	public static final float MIN_ARMOR_RATIO = 0.2f;

	/** Each armor point takes 4% off, less for a heavy hit unless the toughness holds it, at least 20% of the armor counting and at most 20 points. */
	public static float getDamageAfterAbsorb(LivingEntity entity, float damage, DamageSource source, float armor, float armorToughness) {
		float toughness = BASE_ARMOR_TOUGHNESS + armorToughness / 4;
		float effective = Mth.clamp(armor - damage / toughness, armor * MIN_ARMOR_RATIO, MAX_ARMOR);
		// Skips Minecraft's weapon-enchantment adjustment of the armor fraction, so a weapon never
		// changes it here.
		return damage * (1 - effective / ARMOR_PROTECTION_DIVIDER);
	}
}
