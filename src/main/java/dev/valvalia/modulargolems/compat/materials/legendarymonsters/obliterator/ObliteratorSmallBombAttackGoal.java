/*
 * Fires volleys of three small obliterator bombs, with a burst delay of 5, through its base goal's
 * burst logic. The cooldown comes from the small-bomb modifier's level scaling. The casting flag
 * is raised when performAttack begins a volley. It is cleared once the base reports the burst
 * finished, or on start and stop, so canContinueToUse keeps the goal running mid-volley.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.obliterator;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMProxy;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMTeleportBackstepHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BurstRangedGoal;

import net.minecraft.world.entity.LivingEntity;

public class ObliteratorSmallBombAttackGoal extends BurstRangedGoal {

	private boolean casting;

	public ObliteratorSmallBombAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		super(ObliteratorSmallBombModifier.cooldownFor(lv), 0, 35, golem, lv);
	}

	/** Keep the goal alive through the full three-shot chain while a volley is in progress. */
	@Override
	public boolean canContinueToUse() {
		return casting || super.canContinueToUse();
	}

	@Override
	public void start() {
		super.start();
		casting = false;
	}

	@Override
	public void stop() {
		super.stop();
		// Clearing the flag here stops a volley cut short by stop from holding the next activation
		// open.
		casting = false;
	}

	@Override
	protected int getBurstCount() {
		return 3;
	}

	@Override
	protected int getBurstDelay() {
		return 5;
	}

	@Override
	protected boolean performAttack(LivingEntity target) {
		// the volley counts as casting until the burst reports it is done
		casting = true;
		boolean done = super.performAttack(target);
		if (done) casting = false;
		return done;
	}

	@Override
	protected void fire(LivingEntity target, float lateral) {
		// The lateral offset is ignored, so every shot is spawned at the target in the same way.
		LMProxy.spawnObliteratorSmallBomb(golem, target, lv);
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
