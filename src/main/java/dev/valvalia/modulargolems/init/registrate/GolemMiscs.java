/*
 * Registers the mod's two sound events through one deferred register, wrapping each holder in a
 * small record; register attaches them to the mod bus.
 */
package dev.valvalia.modulargolems.init.registrate;

import dev.valvalia.modulargolems.init.ModularGolems;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's sounds.
 */
public class GolemMiscs {

	private static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, ModularGolems.MODID);

	public static final SoundEntry MAN = sound("man");
	public static final SoundEntry MANBA = sound("manba");

	public record SoundEntry(DeferredHolder<SoundEvent, SoundEvent> val) {
	}

	private static SoundEntry sound(String id) {
		// A variable-range event takes its hearing distance from the volume it is played at. Its
		// id is the same mod-namespaced id it is registered under.
		return new SoundEntry(SOUNDS.register(id, () -> SoundEvent.createVariableRangeEvent(ModularGolems.loc(id))));
	}

	public static void register(IEventBus bus) {
		SOUNDS.register(bus);
	}
}
