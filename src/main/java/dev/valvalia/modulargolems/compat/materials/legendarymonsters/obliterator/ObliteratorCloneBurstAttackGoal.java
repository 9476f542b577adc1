/*
 * Runs the clone-burst charge from phase two on. start marks the skill used, sets KEY_ACTIVE and
 * the earthquake busy state, and begin fixes the start point, direction and distance budget and
 * spawns the clones. Each tick then faces the golem along the direction, moves one step and checks
 * for hits. A queued pendingChargeTarget restarts the charge, and stop plays the finishing effect
 * before finishCharge.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.obliterator;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMProxy;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BaseChargeGoal;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;
import dev.valvalia.modulargolems.util.SkillSound;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Forward charge that spawns a clone burst toward the target. Built on BaseChargeGoal; the
 * clone spawn, per-tick hit check and finishing effect are delegated to the LM proxy.
 */
public class ObliteratorCloneBurstAttackGoal extends BaseChargeGoal {

	/**
	 * Transient flag set while a charge runs; isCharging lets other code query it.
	 */
	public static final String KEY_ACTIVE = "ObliteratorCloneBurstCharging";

	private final AbstractGolemEntity<?, ?> golem;

	private Vec3 start;
	private Vec3 dir;
	private double total;
	private int ticks;
	private boolean blocked;

	public ObliteratorCloneBurstAttackGoal(AbstractGolemEntity<?, ?> golem, int lv,
										   ChargeHelper.Modifier mod) {
		super(mod, lv);
		this.golem = golem;
		// MOVE and LOOK keep other goals holding those flags from steering the golem during the
		// charge.
		setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	public static boolean isCharging(AbstractGolemEntity<?, ?> golem) {
		return golem.isTransientFlag(KEY_ACTIVE);
	}

	@Override
	public boolean canUse() {
		// only available from phase two
		if (!LMArmorHelper.obliteratorPhaseTwo(golem)) return false;
		return canUseCharge(golem, ChargeHelper.findChargeTarget(golem, ObliteratorCloneBurstModifier.MAX_RANGE),
				ObliteratorCloneBurstModifier.MIN_RANGE, ObliteratorCloneBurstModifier.MAX_RANGE);
	}

	@Override
	public void start() {
		LivingEntity target = ChargeHelper.findChargeTarget(golem, ObliteratorCloneBurstModifier.MAX_RANGE);
		// Without a target nothing is set up; blocked is handed to canContinueCharge on the next
		// check.
		if (target == null) {
			blocked = true;
			return;
		}
		ticks = 0;
		blocked = false;
		golem.getNavigation().stop();
		golem.setTransientFlag(KEY_ACTIVE, true);
		EarthquakeHelper.setBusy(golem, true);
		markUsed(golem);
		begin(target);
	}

	private void begin(LivingEntity target) {
		start = golem.position();
		// Y is zeroed so the charge stays level; a target straight above gives a zero vector after
		// normalize.
		dir = new Vec3(target.getX() - golem.getX(), 0, target.getZ() - golem.getZ()).normalize();
		// The budget runs 2 blocks past the target: a target 6 blocks away gives a total of 8.
		total = golem.distanceTo(target) + 2.0F;
		LMProxy.spawnCloneBurst(golem, target, lv);
		ChargeHelper.playChargeEasterEgg(golem);
	}

	@Override
	public boolean canContinueToUse() {
		// Judged from the start point, the distance budget, the ticks so far, the value 60 and the
		// blocked flag.
		return canContinueCharge(golem, start, total, ticks, 60, blocked);
	}

	@Override
	public void stop() {
		LMProxy.cloneBurstFinish(golem, lv);
		finishCharge(golem, KEY_ACTIVE);
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		if (tickBackstep()) return;
		// a fresh charge target may have been queued; restart the charge toward it
		if (pendingChargeTarget != null) {
			LivingEntity t = pendingChargeTarget;
			pendingChargeTarget = null;
			ticks = 0; // restart the tick budget for the new charge
			EarthquakeHelper.setBusy(golem, true);
			golem.setTransientFlag(KEY_ACTIVE, true);
			// begin recomputes start, direction and budget from the current position, so the new
			// charge is measured afresh.
			begin(t);
			return;
		}
		ticks++;
		// snap body and head rotation to the charge direction
		float cy = (float) (Mth.atan2(-dir.x, dir.z) * Mth.RAD_TO_DEG);
		golem.setYRot(cy);
		golem.yBodyRot = cy;
		golem.yHeadRot = cy;
		if (!ChargeHelper.moveOneTick(golem, dir)) {
			// A failed step sets blocked, which canContinueCharge receives on the next check.
			blocked = true;
			return;
		}
		if (LMProxy.cloneBurstChargeHit(golem, lv, dir)) {
			SkillSound.playChargeHit(golem);
		}
	}
}
