/*
 * Drives the large-bomb cast as a ranged goal. performAttack only arms the cast. tick then steps
 * castTicks through the teleport, the charge, the ring pulses and the shot before super.tick runs.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.obliterator;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMProxy;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMTeleportBackstepHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;

import net.minecraft.world.entity.LivingEntity;

/**
 * Large bomb: the golem teleports behind, charges up with two ring pulses, then fires a bomb
 * at its target. Uses a teleport backstep via {@link BaseRangedAttackGoal}.
 */
public class ObliteratorLargeBombAttackGoal extends BaseRangedAttackGoal {

	private boolean casting;
	private int castTicks;

	public ObliteratorLargeBombAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		// Cooldown and ranges come from the modifier, with the cooldown depending on lv through
		// cooldownFor.
		super(ObliteratorLargeBombModifier.cooldownFor(lv), ObliteratorLargeBombModifier.MIN_RANGE, ObliteratorLargeBombModifier.MAX_RANGE, golem, lv);
	}

	@Override
	public void start() {
		super.start();
		casting = false;
		castTicks = 0;
	}

	@Override
	public boolean canContinueToUse() {
		// A running cast keeps the goal alive even when the base goal would stop.
		return casting || super.canContinueToUse();
	}

	@Override
	public void stop() {
		super.stop();
		// Cleared so the goal never resumes a half-done cast.
		casting = false;
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		if (casting) {
			LivingEntity target = golem.getTarget();
			// Losing the target or the golem aborts the cast.
			if (target == null || golem.isRemoved()) {
				casting = false;
			} else {
				castTicks++;
				// Timeline: teleport at tick 11, charge at 17, rings at 20 and 30, bomb at 37, end
				// at 44.
				if (castTicks == 11)
					LMProxy.obliteratorTeleportBehind(golem, -6);
				if (castTicks == 17)
					LMProxy.obliteratorBombCharge(golem);
				if (castTicks == 20
						|| castTicks == 30)
					LMProxy.sendRing(golem, 80f, 20, true, 0);
				if (castTicks == 37)
					LMProxy.obliteratorBombFire(golem, target, lv);
				if (castTicks >= 44)
					casting = false;
			}
		}
		super.tick();
	}

	@Override
	protected boolean performAttack(LivingEntity target) {
		// A second trigger during a cast is refused.
		if (casting) return false;
		castTicks = 0;
		casting = true;
		return true;
	}

	@Override
	protected BackstepHelper backstep() {
		return new LMTeleportBackstepHelper(golem);
	}

	@Override
	protected double getLeapRange() {
		return BackstepHelper.DEFAULT_LEAP_RANGE;
	}

}
