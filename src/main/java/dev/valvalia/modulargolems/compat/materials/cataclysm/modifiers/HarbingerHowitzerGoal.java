/*
 * Fires one salvo of howitzer shells at the target in a single performAttack call: five shells, or
 * seven at level 2, all along the same steep aiming vector.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class HarbingerHowitzerGoal extends BaseRangedAttackGoal {

	public HarbingerHowitzerGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		super(200, 0, 20, golem, lv);
	}

	@Override
	protected boolean performAttack(LivingEntity target) {
		// On the client nothing is fired, but the attack still counts as done.
		if (golem.level().isClientSide()) return true;
		double dx = target.getX() - golem.getX();
		double dy = target.getY() + target.getEyeHeight() * 0.5D - golem.getEyeY();
		double dz = target.getZ() - golem.getZ();
		double horizontal = Math.sqrt(dx * dx + dz * dz);
		// Adds six times the horizontal distance to the rise so the shells are lobbed; a target 10
		// blocks away at similar height gets an upward component near 60.
		var dir = new Vec3(dx, dy + horizontal * 6, dz);
		for (int i = 0; i < (lv >= 2 ? 7 : 5); i++) {
			GolemCataProxy.shootHowitzer(golem, dir);
		}
		return true;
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
