/*
 * Registers one particle type through a deferred register and lets server code show it at a
 * golem's position. register must attach PARTICLES to the mod bus before AFTERIMAGE.get() has a
 * value, because the holder is bound only when the particle registry event fires.
 */
package dev.valvalia.modulargolems.init;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's particles.
 */
public class GolemParticles {

	private static final DeferredRegister<net.minecraft.core.particles.ParticleType<?>> PARTICLES = DeferredRegister.create(BuiltInRegistries.PARTICLE_TYPE, ModularGolems.MODID);

	/**
	 * The false argument is SimpleParticleType's overrideLimiter flag, so this particle obeys the
	 * client's particle settings.
	 */
	public static final DeferredHolder<net.minecraft.core.particles.ParticleType<?>, SimpleParticleType> AFTERIMAGE =
			PARTICLES.register("afterimage", () -> new SimpleParticleType(false));

	/** Leaves an afterimage of the golem where it stands. */
	public static void spawnAfterimage(AbstractGolemEntity<?, ?> golem) {
		// Only a server level sends particles to clients, so on a client level this call does
		// nothing. One particle is sent at the golem's feet position, with zero spread and zero
		// speed.
		if (golem.level() instanceof ServerLevel sl)
			sl.sendParticles(AFTERIMAGE.get(), golem.getX(), golem.getY(), golem.getZ(), 1, 0, 0, 0, 0);
	}

	public static void register(IEventBus bus) {
		PARTICLES.register(bus);
	}
}
