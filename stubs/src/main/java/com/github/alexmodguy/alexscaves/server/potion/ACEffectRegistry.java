// Stand-in for Alex's Caves' ACEffectRegistry: its effects, registered and held as deferred holders.
package com.github.alexmodguy.alexscaves.server.potion;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.neoforge.registries.DeferredHolder;

public class ACEffectRegistry {

	public static final DeferredHolder<MobEffect, MobEffect> IRRADIATED = effect("irradiated");

	private static DeferredHolder<MobEffect, MobEffect> effect(String name) {
		var id = ResourceLocation.fromNamespaceAndPath("alexscaves", name);
		// Registered at class load rather than through Alex's Caves' deferred register.
		Registry.register(BuiltInRegistries.MOB_EFFECT, id, new MobEffect(id.toString()));
		return DeferredHolder.create(BuiltInRegistries.MOB_EFFECT.key(), id);
	}
}
