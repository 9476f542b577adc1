// Stand-in for Legendary Monsters' Circle particle: a ring with its angles, colour, size and behaviour.
package net.miauczel.legendary_monsters.Particle.custom;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public class Circle {

	public static final ParticleType<RingData> RING = new ParticleType<>("legendary_monsters:ring");

	public enum EnumRingBehavior {
		SHRINK, GROW, CONSTANT, GROW_THEN_SHRINK
	}

	public record RingData(float yaw, float pitch, int duration, float r, float g, float b, float a, float scale,
						   boolean facesCamera, EnumRingBehavior behavior) implements ParticleOptions {

		@Override
		public ParticleType<?> getType() {
			return RING;
		}
	}
}
