/*
 * Each attack calls LMProxy.paladinDaggerVolley; the cooldown for this level and the range limits
 * come from PaladinSoulDaggerModifier.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.paladin;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMProxy;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;

import net.minecraft.world.entity.LivingEntity;

/**
 * Throws the soul dagger volley at a target in range, on the modifier's cooldown.
 */
public class PaladinSoulDaggerAttackGoal extends BaseRangedAttackGoal {

	public PaladinSoulDaggerAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		super(PaladinSoulDaggerModifier.cooldownFor(lv), PaladinSoulDaggerModifier.MIN_RANGE, PaladinSoulDaggerModifier.MAX_RANGE, golem, lv);
	}

	@Override
	protected boolean performAttack(LivingEntity target) {
		LMProxy.paladinDaggerVolley(golem, target, lv);
		// Reports success even when the volley threw nothing because the target was dead.
		return true;
	}
}
