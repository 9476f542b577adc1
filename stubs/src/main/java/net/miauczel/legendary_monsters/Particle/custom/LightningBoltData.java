// Stand-in for Legendary Monsters' LightningBoltData: a bolt between two points with its look and timing.
package net.miauczel.legendary_monsters.Particle.custom;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector4f;

public class LightningBoltData {

	public final BoltRenderInfo info;
	public final Vec3 start, end;
	public final int segments;
	public float size = 1;
	public int lifespan = 1;

	public LightningBoltData(BoltRenderInfo info, Vec3 start, Vec3 end, int segments) {
		this.info = info;
		this.start = start;
		this.end = end;
		this.segments = segments;
	}

	public LightningBoltData size(float size) {
		this.size = size;
		return this;
	}

	public LightningBoltData lifespan(int lifespan) {
		this.lifespan = lifespan;
		return this;
	}

	/**
	 * Ignores f, where the real bolt data stores it.
	 */
	public LightningBoltData spawn(SpawnFunction f) {
		return this;
	}

	/**
	 * Ignores f too; the real one stores it.
	 */
	public LightningBoltData fade(FadeFunction f) {
		return this;
	}

	public record BoltRenderInfo(float parallelNoise, float spreadFactor, float branchInitiationFactor,
								 float branchContinuationFactor, Vector4f color, float closeness) {
	}

	public enum SpawnFunction {
		NO_DELAY
	}

	public enum FadeFunction {
		NONE
	}
}
