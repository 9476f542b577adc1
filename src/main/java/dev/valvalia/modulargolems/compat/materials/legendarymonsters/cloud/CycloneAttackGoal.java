/*
 * A burst ranged goal that sends cloud-golem tornadoes at targets within 20 blocks. Each burst
 * fires several shots 2 ticks apart, and each shot is aimed along the horizontal angle to its
 * target. Spacing is handled by a default backstep.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.cloud;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMProxy;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BurstRangedGoal;
import dev.valvalia.modulargolems.util.GolemCombatHelper;
import dev.valvalia.modulargolems.util.SkillSound;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public class CycloneAttackGoal extends BurstRangedGoal {

	private static int cyclonesFor(int lv) {
		// Levels 2 and up fire 4 tornadoes per burst; lower levels fire 2.
		return lv >= 2 ? 4 : 2;
	}

	public CycloneAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		super(240, 0, 20, golem, lv);
		useMultiTargetSemantics();
	}

	@Override
	protected double searchRange() {
		return 20;
	}

	@Override
	protected int getBurstCount() {
		return cyclonesFor(lv);
	}

	@Override
	protected int getBurstDelay() {
		return 2;
	}

	@Override
	protected void fire(LivingEntity target, float lateral) {
		// Tornadoes are spawned only on the server.
		if (golem.level().isClientSide) return;
		double dx = target.getX() - golem.getX();
		double dz = target.getZ() - golem.getZ();
		// Yaw in degrees, using Minecraft's convention: a target straight along +Z gives 0, and
		// one along +X gives atan2(-1, 0) = -90.
		float yaw = (float) (Mth.atan2(-dx, dz) * (180f / (float) Math.PI));
		// Each tornado deals 80% of the golem's current attack damage.
		LMProxy.spawnCloudGolemTornado(golem, yaw, GolemCombatHelper.getAttackDamage(golem) * 0.8f, 120);
		SkillSound.playChargeOnly(golem, SoundEvents.DRAGON_FIREBALL_EXPLODE, 3f, 1f);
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
