// Stand-in for Alex's Caves' ACSoundRegistry: its sounds as registered constants.
package com.github.alexmodguy.alexscaves.server.misc;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class ACSoundRegistry {

	public static final Supplier<SoundEvent> TREMORZILLA_BEAM_START = of("tremorzilla_beam_start");
	public static final Supplier<SoundEvent> TREMORZILLA_BEAM_END = of("tremorzilla_beam_end");
	public static final Supplier<SoundEvent> TREMORZILLA_BEAM_LOOP = of("tremorzilla_beam_loop");
	public static final Supplier<SoundEvent> CANDICORN_CHARGE_START = of("candicorn_charge_start");
	public static final Supplier<SoundEvent> CANDICORN_GALLOP = of("candicorn_gallop");

	private static Supplier<SoundEvent> of(String id) {
		// Creates the event without registering it, unlike Alex's Caves, which registers through a
		// deferred register.
		var sound = SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("alexscaves", id));
		return () -> sound;
	}
}
