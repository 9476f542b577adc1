/*
 * Fires Harbinger missiles in bursts paced by BurstRangedGoal with a burst delay of 4. Each fire
 * call launches one missile straight at the target's eyes and snaps the golem to face it.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.MWCataProxy;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BurstRangedGoal;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Burst of Harbinger missiles: each shot flies toward the target's eyes and turns the golem
 * toward the target.
 */
public class HarbingerMissileGoal extends BurstRangedGoal {

	public HarbingerMissileGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		super(0, 24, golem, lv);
	}

	@Override
	protected int getBurstDelay() {
		return 4;
	}

	@Override
	protected void fire(LivingEntity target, float lateral) {
		// Only a unit direction is passed, so no speed is set here.
		var dir = target.getEyePosition().subtract(golem.getEyePosition()).normalize();
		MWCataProxy.shootMissile(golem, dir);
		// Snap the body + head to aim at the target.
		var flat = new Vec3(target.getX() - golem.getX(), 0, target.getZ() - golem.getZ()).normalize();
		// The yaw ignores height: a target due +z gives 0 degrees, and one due +x gives -90.
		float yaw = (float) (Mth.atan2(-flat.x, flat.z) * Mth.RAD_TO_DEG);
		golem.setYRot(yaw);
		golem.yBodyRot = yaw;
		golem.yHeadRot = yaw;
	}

	@Override
	protected BackstepHelper backstep() {
		return new BackstepHelper(golem, BackstepHelper.DEFAULT_DISTANCE, BackstepHelper.DEFAULT_HEIGHT);
	}

	@Override
	protected double getLeapRange() {
		return BackstepHelper.DEFAULT_LEAP_RANGE;
	}
}
