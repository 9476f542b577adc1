// Stand-in for Legendary Monsters' ModParticles: its particles as registered constants.
package net.miauczel.legendary_monsters.Particle;

import java.util.function.Supplier;

import net.minecraft.core.particles.SimpleParticleType;

public class ModParticles {

	public static final Supplier<SimpleParticleType> BEAM = of("beam");
	public static final Supplier<SimpleParticleType> SOUL_EXPLOSION = of("soul_explosion");
	public static final Supplier<SimpleParticleType> SOUL_EXPLOSION_RED = of("soul_explosion_red");

	private static Supplier<SimpleParticleType> of(String id) {
		var type = new SimpleParticleType("legendary_monsters:" + id);
		return () -> type;
	}
}
