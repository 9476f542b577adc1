// Stand-in for Alex's Caves' ACEffectRegistry: its effects as registered constants.
package com.github.alexmodguy.alexscaves.server.potion;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;

public class ACEffectRegistry {

	private static final MobEffect IRRADIATED_EFFECT = new MobEffect("alexscaves:irradiated");
	public static final Supplier<MobEffect> IRRADIATED = () -> IRRADIATED_EFFECT;
}
