/*
 * A four-arrow ranged burst for a golem. The inherited burst goal decides when to fire, and this
 * class supplies the burst size and a zero delay between shots. It also supplies a default
 * backstep helper and leap range. Each call to fire launches one ghost arrow from just below the
 * golem's eye toward the target's eye, with a small random spread.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.MWCataProxy;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BurstRangedGoal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.Vec3;

public class MaledictusArrowAttackGoal extends BurstRangedGoal {

	private static final int ARROW_COUNT = 4;

	public MaledictusArrowAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		super(0, 20, golem, lv);
	}

	@Override
	protected int getBurstCount() {
		return ARROW_COUNT;
	}

	@Override
	protected int getBurstDelay() {
		return 0;
	}

	@Override
	protected BackstepHelper backstep() {
		return new BackstepHelper(golem, BackstepHelper.DEFAULT_DISTANCE, BackstepHelper.DEFAULT_HEIGHT);
	}

	@Override
	protected double getLeapRange() {
		return BackstepHelper.DEFAULT_LEAP_RANGE;
	}

	@Override
	protected void fire(LivingEntity target, float lateral) {
		// A dead or missing target skips this shot only; the rest of the burst still calls fire.
		if (target == null || !target.isAlive()) return;
		Vec3 eye = golem.getEyePosition().add(0, -0.1, 0);
		// The aim runs eye to eye and is scaled to a speed of 1.5. For example, a target straight
		// ahead along +z gives (0, 0, 1.5) before spread.
		Vec3 dir = target.getEyePosition().subtract(eye).normalize().scale(1.5D);
		var arrow = MWCataProxy.createGhostArrow(golem.level(), golem, target);
		// If the proxy yields no arrow, nothing is fired.
		if (arrow == null) return;
		arrow.setPos(eye);
		// Sideways spread is under ±0.1 on x and z. The vertical term always adds 0.2 to just
		// under 0.3 of upward speed.
		arrow.setDeltaMovement(
				dir.x + (golem.getRandom().nextDouble() - 0.5) * 0.2,
				dir.y + (golem.getRandom().nextDouble() + 2) * 0.1,
				dir.z + (golem.getRandom().nextDouble() - 0.5) * 0.2);
		// Only creative-mode players can pick these arrows up.
		arrow.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
		golem.level().addFreshEntity(arrow);
	}
}
