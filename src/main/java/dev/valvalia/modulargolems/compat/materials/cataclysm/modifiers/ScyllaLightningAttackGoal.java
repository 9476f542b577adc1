package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.MWCataProxy;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BurstRangedGoal;

import net.minecraft.world.entity.LivingEntity;

/**
 * Scylla ranged attack: bursts of astrape bolts - 1 per burst while the ratio is above
 * two-thirds, 3 once it is at or below two-thirds. Backsteps to keep distance.
 */
public class ScyllaLightningAttackGoal extends BurstRangedGoal {

	public ScyllaLightningAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		super(ScyllaWaterBoltModifier.MIN_RANGE, ScyllaWaterBoltModifier.MAX_RANGE, golem, lv);
	}

	@Override
	protected void fire(LivingEntity target, float lateral) {
		// lateral offset for each bolt of the burst
		MWCataProxy.astrape(golem.level(), golem, target, lateral);
	}

	@Override
	protected int getBurstDelay() {
		return 1;
	}

	@Override
	protected int getBurstCount() {
		// E.g. ratio 0.8 fires 1 bolt per burst and 0.5 fires 3; exactly two-thirds already fires
		// 3.
		return ScyllaWaterBoltModifier.burstCount(golem);
	}

	@Override
	protected int getWaitTime() {
		return ScyllaWaterBoltModifier.cooldownFor(lv);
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
