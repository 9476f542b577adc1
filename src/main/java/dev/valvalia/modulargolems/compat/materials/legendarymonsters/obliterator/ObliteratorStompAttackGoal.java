/*
 * Casts eight expanding stomp rings centred where the golem stood when the cast began. The first
 * performAttack call locks the facing and centre and spawns ring 0. Each later call spawns the
 * next ring once 2 ticks have passed, and returns true only when the cast ends. While ring is
 * non-negative, canContinueToUse keeps the goal alive.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.obliterator;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMProxy;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public class ObliteratorStompAttackGoal extends BaseRangedAttackGoal {

	private static final int RINGS = 8, INTERVAL = 2;

	/**
	 * -1 means no cast is running; otherwise this is the index of the last ring spawned.
	 */
	private int ring = -1;
	private int lastRingTick;
	private float castYaw;
	private double centerX, centerZ;

	public ObliteratorStompAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		super(200, 0, 16, golem, lv);
	}

	/** Stay alive through the whole expanding-ring cast, so losing the target from range
	 * mid-cast doesn't freeze the remaining rings. */
	@Override
	public boolean canContinueToUse() {
		return ring >= 0 || super.canContinueToUse();
	}

	@Override
	protected boolean performAttack(LivingEntity target) {
		if (ring < 0) {
			ring = 0;
			lastRingTick = golem.tickCount;
			// A target straight along +Z gives atan2(0, dz) = 0 degrees.
			castYaw = (float) (Mth.atan2(-(target.getX() - golem.getX()), target.getZ() - golem.getZ()) * Mth.RAD_TO_DEG);
			centerX = golem.getX();
			centerZ = golem.getZ();
			golem.setYRot(castYaw);
			golem.yBodyRot = castYaw;
			golem.yHeadRot = castYaw;
			spawnRing(0);
			return false;
		}
		if (golem.tickCount - lastRingTick < INTERVAL) return false;
		ring++;
		lastRingTick = golem.tickCount;
		// Starting at tick t, rings 1 to 7 appear from t+2 to t+14 at 4 to 16 blocks, and the call
		// at t+16 ends the cast.
		if (ring >= RINGS) {
			ring = -1;
			return true;
		}
		spawnRing(ring);
		return false;
	}

	private void spawnRing(int index) {
		// first ring starts 2 blocks out from the cast origin; later rings step outward 2 blocks each
		int distance = 2 + index * 2;
		LMProxy.backstepStompRing(golem, lv, distance, index == 0, castYaw, centerX, centerZ);
	}

	@Override
	public void stop() {
		super.stop();
		// Resetting this makes the next performAttack start a fresh cast.
		ring = -1;
	}

	@Override
	protected BackstepHelper backstep() {
		return new BackstepHelper(golem, 5.0, 1.0);
	}

	@Override
	protected double getLeapRange() {
		return BackstepHelper.DEFAULT_LEAP_RANGE;
	}

}
