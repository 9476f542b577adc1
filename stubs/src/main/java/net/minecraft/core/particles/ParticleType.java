// Stand-in for Minecraft's ParticleType: a particle kind, named by the stand-in that makes it or by its registry id.
package net.minecraft.core.particles;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleType<T extends ParticleOptions> {

	@Nullable
	private final String name;

	public ParticleType(String name) {
		this.name = name;
	}

	protected ParticleType(boolean overrideLimiter) {
		this.name = null;
	}

	@Override
	public String toString() {
		return name != null ? name : String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(this));
	}
}
