/*
 * Runs the soul shield counterattack once the modifier marks the golem ready. It clears the ready
 * mark, leaps back from the target first when possible, then calls LMProxy.paladinCounterAttack
 * and a few ticks later LMProxy.paladinDaggerVolley. inited, backstep, timer and done record which
 * phase is current.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.paladin;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMProxy;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

public class PaladinSoulShieldAttackGoal extends Goal {

	private final AbstractGolemEntity<?, ?> golem;
	private final int lv;
	private BackstepHelper backstep;
	private boolean inited, done;

	public PaladinSoulShieldAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		this.golem = golem;
		this.lv = lv;
	}

	public PaladinSoulShieldAttackGoal withName(String key) {
		return this;
	}

	@Override
	public boolean canUse() {
		// Starts only on the server.
		return !golem.level().isClientSide() && PaladinSoulShieldModifier.isReady(golem);
	}

	@Override
	public void start() {
		// Clearing the mark at start makes one ready mark trigger one run.
		PaladinSoulShieldModifier.clearReady(golem);
		inited = false;
		done = false;
		backstep = null;
	}

	@Override
	public boolean canContinueToUse() {
		// The goal keeps running until the first tick has run and any backstep has finished.
		if (!inited || backstep != null) return true;
		// After launch it runs until the volley fires, which sets done and returns timer to -1.
		return !done || timer >= 0;
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		if (!inited) {
			inited = true;
			LivingEntity target = golem.getTarget();
			var b = new BackstepHelper(golem, BackstepHelper.DEFAULT_DISTANCE, BackstepHelper.DEFAULT_HEIGHT);
			// The leap back happens only with a target that the helper accepts within the leap
			// range; otherwise the attack launches on this same tick.
			if (target != null && b.canUse(target, BackstepHelper.DEFAULT_LEAP_RANGE)) {
				backstep = b;
				b.start();
			} else {
				launch();
			}
			return;
		}
		if (backstep != null) {
			// A finished backstep launches the attack at once.
			if (backstep.tick()) {
				backstep = null;
				launch();
			}
			return;
		}
		// Starting from 3, the timer counts down 2, 1, 0, so the volley fires on the third tick
		// after launch.
		if (timer >= 0 && --timer <= 0) {
			LMProxy.paladinDaggerVolley(golem, golem.getTarget(), lv);
			timer = -1;
			done = true;
		}
	}

	/**
	 * A value of -1 means no volley is pending.
	 */
	private int timer = -1;

	private void launch() {
		LMProxy.paladinCounterAttack(golem, golem.getTarget(), lv);
		timer = 3;
	}

	@Override
	public void stop() {
		// An interrupted backstep is cancelled so it does not keep moving the golem.
		if (backstep != null) {
			backstep.cancel();
			backstep = null;
		}
		done = false;
		timer = -1;
	}
}
