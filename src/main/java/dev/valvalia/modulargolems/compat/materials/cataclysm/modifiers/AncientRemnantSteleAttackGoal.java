/*
 * Ranged goal that places Ancient Remnant steles on its target through
 * AncientRemnantSteleModifier.addStele, passing the goal's level along.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;

import net.minecraft.world.entity.LivingEntity;

/**
 * Casts the Ancient Remnant stele volley at a target within 20 blocks, every 200 ticks.
 */
public class AncientRemnantSteleAttackGoal extends BaseRangedAttackGoal {

	public AncientRemnantSteleAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		// The arguments are wait 200, near 0 and far 20, in BaseRangedAttackGoal's (waitTime,
		// near, far) order.
		super(200, 0, 20, golem, lv);
	}

	@Override
	protected boolean performAttack(LivingEntity target) {
		AncientRemnantSteleModifier.addStele(golem, target, lv);
		// Returning true reports each attack as finished on its first call.
		return true;
	}
}
