// Stand-in for Minecraft's ParticleTypes: the vanilla particles the mod spawns, as named constants.
package net.minecraft.core.particles;

public class ParticleTypes {

	/**
	 * Unlike Minecraft's, none of these are registered in PARTICLE_TYPE.
	 */
	public static final ParticleType<BlockParticleOption> BLOCK = new ParticleType<>("block");
	public static final SimpleParticleType CLOUD = new SimpleParticleType("cloud");
	public static final SimpleParticleType END_ROD = new SimpleParticleType("end_rod");
	public static final SimpleParticleType FLAME = new SimpleParticleType("flame");
	public static final SimpleParticleType PORTAL = new SimpleParticleType("portal");
	public static final SimpleParticleType SMOKE = new SimpleParticleType("smoke");
	public static final SimpleParticleType SOUL = new SimpleParticleType("soul");
	public static final SimpleParticleType SOUL_FIRE_FLAME = new SimpleParticleType("soul_fire_flame");
}
