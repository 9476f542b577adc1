/*
 * Runs a ranged golem attack that spawns a laser entity through LMProxy and keeps the goal running
 * while that entity exists. performAttack stores the spawned entity in beam, and tick keeps the
 * golem looking at its target until the beam is removed. Once beam is cleared, canContinueToUse
 * falls back to the parent's rule.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.obliterator;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMProxy;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class ObliteratorLaserGoal extends BaseRangedAttackGoal {

	private Entity beam;

	public ObliteratorLaserGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		super(200, 2, 32, golem, lv);
	}

	@Override
	public boolean canContinueToUse() {
		// While a beam is alive, the goal keeps running even if the parent's conditions fail.
		if (beam != null) return true;
		return super.canContinueToUse();
	}

	@Override
	public void tick() {
		if (beam != null) {
			if (beam.isRemoved()) {
				beam = null;
			} else {
				LivingEntity target = golem.getTarget();
				if (target != null) {
					golem.getLookControl().setLookAt(target, 30.0F, 90.0F);
				}
			}
		}
		super.tick();
	}

	@Override
	protected boolean performAttack(LivingEntity target) {
		// The client side reports success without spawning anything.
		if (golem.level().isClientSide) return true;
		Entity laser = LMProxy.spawnObliteratorLaser(golem, target, lv);
		// A null spawn still counts as an attack but leaves beam unset.
		if (laser == null) return true;
		beam = laser;
		// Stopping navigation keeps the golem in place while the laser fires.
		golem.getNavigation().stop();
		golem.specialAttackCoolDown = 20;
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
