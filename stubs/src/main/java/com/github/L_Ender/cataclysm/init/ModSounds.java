// Stand-in for Cataclysm's ModSounds: its sounds as registered constants.
package com.github.L_Ender.cataclysm.init;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class ModSounds {

	public static final Supplier<SoundEvent> HARBINGER_DEATHLASER_PREPARE = of("harbinger_deathlaser_prepare");

	static Supplier<SoundEvent> of(String id) {
		// Registers at class load; Cataclysm registers through a deferred register.
		var sound = BuiltInRegistries.SOUND_EVENT.register(ResourceLocation.fromNamespaceAndPath("cataclysm", id),
				SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("cataclysm", id)));
		return () -> sound;
	}
}
