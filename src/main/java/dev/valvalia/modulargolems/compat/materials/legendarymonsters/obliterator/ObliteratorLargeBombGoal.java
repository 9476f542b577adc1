/*
 * Gives a golem a ranged attack: the base goal calls performAttack with a target, which on the
 * server passes bomb creation to LMProxy, while backstep and getLeapRange supply the default
 * retreat and leap settings.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.obliterator;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMProxy;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;

import net.minecraft.world.entity.LivingEntity;

public class ObliteratorLargeBombGoal extends BaseRangedAttackGoal {

	public ObliteratorLargeBombGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		super(200, 0, 24, golem, lv);
	}

	@Override
	protected boolean performAttack(LivingEntity target) {
		// On the client nothing is spawned, yet the attack still reports success.
		if (golem.level().isClientSide) return true;
		// Reached only on the server; lv is passed unchanged to the proxy, and nothing it returns
		// is checked.
		LMProxy.spawnObliteratorLargeBomb(golem, target, lv);
		return true;
	}

	@Override
	protected BackstepHelper backstep() {
		// A new helper is built on each call, with the default distance and height.
		return new BackstepHelper(golem, BackstepHelper.DEFAULT_DISTANCE, BackstepHelper.DEFAULT_HEIGHT);
	}

	@Override
	protected double getLeapRange() {
		return BackstepHelper.DEFAULT_LEAP_RANGE;
	}
}
