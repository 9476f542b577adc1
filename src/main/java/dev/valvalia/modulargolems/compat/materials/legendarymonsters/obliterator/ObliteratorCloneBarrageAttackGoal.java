package dev.valvalia.modulargolems.compat.materials.legendarymonsters.obliterator;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMProxy;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMTeleportBackstepHelper;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;

import net.minecraft.world.entity.LivingEntity;

/**
 * Clone barrage: after a wind-up, the golem fires a volley of clones at its target. In phase
 * two, a second volley follows. The cast runs for a fixed number of ticks once triggered.
 */
public class ObliteratorCloneBarrageAttackGoal extends BaseRangedAttackGoal {

	private boolean casting;
	private int castTicks;
	private boolean secondDone;

	public ObliteratorCloneBarrageAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		super(240, 0, 20, golem, lv);
	}

	@Override
	public void start() {
		super.start();
		casting = false;
		castTicks = 0;
		secondDone = false;
	}

	@Override
	public boolean canContinueToUse() {
		// Keeps the goal running until the 60-tick cast finishes, even when the base goal would
		// stop.
		return casting || super.canContinueToUse();
	}

	@Override
	public void stop() {
		super.stop();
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
			// Losing the target, or removal of the golem, aborts the cast, and volleys not yet
			// fired are dropped.
			if (target == null || golem.isRemoved()) {
				casting = false;
			} else {
				castTicks++;
				// wind-up cue, then the first volley; the second volley is phase-two only
				if (castTicks == 29) LMProxy.cloneBarrageStart(golem);
				if (castTicks == 33) LMProxy.spawnCloneBarrage(golem, target, lv, false);
				// Phase two is checked at tick 49, not when the cast was triggered. secondDone
				// limits each cast to one extra volley.
				if (castTicks == 49 && !secondDone && LMArmorHelper.obliteratorPhaseTwo(golem)) {
					LMProxy.spawnCloneBarrage(golem, target, lv, true);
					secondDone = true;
				}
				if (castTicks >= 60) casting = false;
			}
		}
		super.tick();
	}

	@Override
	protected boolean performAttack(LivingEntity target) {
		// A trigger during a cast is refused so the timeline is not restarted.
		if (casting) return false;
		castTicks = 0;
		secondDone = false;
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
