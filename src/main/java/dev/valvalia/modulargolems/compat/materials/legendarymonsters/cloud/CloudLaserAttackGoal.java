/*
 * Each attack turns the golem's look toward the target and adds a CloudLaserEntity owned by the
 * golem that lives LIFE ticks. BaseRangedAttackGoal decides when and at what range to call
 * performAttack, using the cooldown and range passed to its constructor.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.cloud;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMCompatRegistry;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;
import dev.valvalia.modulargolems.util.GolemCombatHelper;

import net.minecraft.world.entity.LivingEntity;

/**
 * The cloud golem's sky laser: a beam along the golem's look for 60 ticks, every 200 ticks, at a target within
 * the beam's length.
 */
public class CloudLaserAttackGoal extends BaseRangedAttackGoal {

	public static final int LIFE = 60;

	public CloudLaserAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		// Cooldown 200 ticks, minimum range 0, and maximum range equal to the beam length cut to
		// whole blocks.
		super(200, 0, (int) CloudLaserEntity.BEAM_LENGTH, golem, lv);
	}

	@Override
	protected boolean performAttack(LivingEntity target) {
		golem.getLookControl().setLookAt(target, 30, 90);
		// A quarter of attack damage times the cloud helmet multiplier, so attack 20 gives 5
		// before the multiplier is applied.
		float damage = GolemCombatHelper.getAttackDamage(golem) * 0.25f * LMArmorHelper.cloudHelmetMult(golem);
		golem.level().addFreshEntity(new CloudLaserEntity(LMCompatRegistry.CLOUD_LASER.get(), golem.level(), golem, LIFE, damage));
		return true;
	}
}
