// Stand-in for the l2damagetracker library's DamageModifier: one change to a damage amount, keyed by its source id.
package dev.valvalia.l2damagetracker.contents.attack;

import net.minecraft.resources.ResourceLocation;

public record DamageModifier(float factor, ResourceLocation id) {

	/** Multiplies the whole amount. */
	public static DamageModifier multTotal(float factor, ResourceLocation id) {
		return new DamageModifier(factor, id);
	}

	public float apply(float amount) {
		return amount * factor;
	}
}
