/*
 * Runs the wave attack that ScyllaWaveModifier unlocks once a parry window closes. canUse reads
 * the modifier's ready flag and start clears it, so each flag lets the attack run once. On the
 * first tick the goal either starts a backstep away from the current target or launches at once.
 * When launched, the first wave is summoned and a countdown starts. The second wave then fires
 * from the same stored center and yaw, even if the golem has moved since.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.CataArmorHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class ScyllaWaveAttackGoal extends Goal {

	private static final int WAVE2_DELAY = 6;

	private final AbstractGolemEntity<?, ?> golem;
	/**
	 * Countdown to the second wave; -1 means no wave is pending, and canContinueToUse uses that to
	 * end the goal.
	 */
	private int timer = -1;
	private Vec3 center;
	private float yaw;
	private BackstepHelper backstep;
	private boolean inited;

	public ScyllaWaveAttackGoal(AbstractGolemEntity<?, ?> golem) {
		this.golem = golem;
	}

	/**
	 * The key is ignored and the same goal is returned, so the call only allows chaining.
	 */
	public ScyllaWaveAttackGoal withName(String key) {
		return this;
	}

	@Override
	public boolean canUse() {
		return !golem.level().isClientSide() && ScyllaWaveModifier.isReady(golem);
	}

	@Override
	public void start() {
		ScyllaWaveModifier.clearReady(golem);
		inited = false;
		timer = -1;
		center = null;
	}

	@Override
	public boolean canContinueToUse() {
		// The goal keeps running while setup or a backstep is still pending, and ends once the
		// second wave has fired and set timer back to -1.
		if (inited && backstep == null) {
			return timer >= 0;
		}
		return true;
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		// Setup is deferred to the first tick, so the target is read when the attack actually
		// begins rather than when canUse passed.
		if (!inited) {
			inited = true;
			var target = golem.getTarget();
			var helper = new BackstepHelper(golem, BackstepHelper.DEFAULT_DISTANCE, BackstepHelper.DEFAULT_HEIGHT);
			if (target != null && helper.canUse(target, BackstepHelper.DEFAULT_LEAP_RANGE)) {
				backstep = helper;
				helper.start();
				return;
			}
			launch();
			return;
		}
		if (backstep != null) {
			// The wave is launched only after backstep.tick() reports true, so it is aimed from
			// the spot where the golem landed.
			if (backstep.tick()) {
				backstep = null;
				launch();
			}
			return;
		}
		// Launch sets the timer to 6 and each later tick decrements it first, so the second wave
		// fires on the sixth tick after the first (5, 4, 3, 2, 1, 0).
		if (timer >= 0 && --timer <= 0) {
			GolemCataProxy.scyllaSummonWave2(golem, center, yaw);
			timer = -1;
		}
	}

	private void launch() {
		center = golem.position();
		yaw = CataArmorHelper.yawToTarget(golem, golem.getTarget());
		CataArmorHelper.faceYaw(golem, yaw);
		GolemCataProxy.scyllaSummonWave(golem, center, yaw);
		timer = WAVE2_DELAY;
	}

	@Override
	public void stop() {
		// Cancelling an unfinished backstep stops it from carrying on after the goal has been
		// interrupted.
		if (backstep != null) {
			backstep.cancel();
			backstep = null;
		}
		timer = -1;
		center = null;
	}

}
