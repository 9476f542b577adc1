// Stand-in for Legendary Monsters' ModSounds: its sounds as registered constants.
package net.miauczel.legendary_monsters.sound;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class ModSounds {

	public static final Supplier<SoundEvent> BLOCK = of("block");
	public static final Supplier<SoundEvent> BEAM_CHARGE = of("beam_charge");
	public static final Supplier<SoundEvent> BEAM_GO = of("beam_go");

	private static Supplier<SoundEvent> of(String id) {
		var sound = SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("legendary_monsters", id));
		return () -> sound;
	}
}
