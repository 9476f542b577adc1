package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;

import net.minecraft.world.entity.LivingEntity;

/**
 * Ancient Remnant sandstorm attack. Every attack maintains the golem's sandstorm group
 * and assigns its members.
 */
public class AncientRemnantSandstormAttackGoal extends BaseRangedAttackGoal {

	private static final int WAIT_TIME = 100;

	public AncientRemnantSandstormAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		// Waits WAIT_TIME (100) ticks between attacks.
		super(WAIT_TIME, 0, 35, golem, lv);
	}

	@Override
	protected boolean performAttack(LivingEntity target) {
		// maintain runs before assign, so assign sees the group after it has been updated. Always
		// reports the attack as performed.
		var group = SandstormGroup.of(golem);
		group.maintain(golem, lv);
		group.assign(golem);
		return true;
	}

	@Override
	protected BackstepHelper backstep() {
		return new BackstepHelper(golem, 16.0, 1.0);
	}

	@Override
	protected double getLeapRange() {
		return 8;
	}

}
