// Stand-in for Minecraft's MobEffect: a status effect, named by the stand-in that makes it or by its registry id.
package net.minecraft.world.effect;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;

public class MobEffect {

	@Nullable
	private final String name;

	public MobEffect(String name) {
		this.name = name;
	}

	protected MobEffect(MobEffectCategory category, int color) {
		// This stub ignores the category and colour; Minecraft's effect keeps both.
		this.name = null;
	}

	public String getDescriptionId() {
		return "effect." + toString().replace(':', '.');
	}

	@Override
	public String toString() {
		return name != null ? name : String.valueOf(BuiltInRegistries.MOB_EFFECT.getKey(this));
	}
}
