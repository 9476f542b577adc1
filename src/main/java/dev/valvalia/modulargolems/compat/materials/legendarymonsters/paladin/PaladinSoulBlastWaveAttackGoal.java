/*
 * Ranged goal that fires an expanding line of soul waves. performAttack faces the target and
 * records the cast point and yaw. tick then emits one wave every two ticks at growing distances
 * through LMProxy.paladinTridentWave, before handing over to the base ranged goal. The casting
 * flag keeps the goal alive until the sequence ends and refuses a new cast in the meantime.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.paladin;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMProxy;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;

import net.minecraft.world.entity.LivingEntity;

public class PaladinSoulBlastWaveAttackGoal extends BaseRangedAttackGoal {

	/**
	 * Waves go out at distances 2, 4, up to 16, which is eight in all.
	 */
	private static final int RING_INTERVAL = 2;
	private static final int DISTANCE_START = 2;
	private static final int DISTANCE_END = 16;

	private boolean casting;
	private int castTicks, nextRing;
	private float castYaw;
	private double centerX, centerZ;

	public PaladinSoulBlastWaveAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		super(200, 0, 16, golem, lv);
	}

	@Override
	public void start() {
		super.start();
		casting = false;
		castTicks = 0;
	}

	@Override
	public void stop() {
		super.stop();
		casting = false;
	}

	@Override
	public boolean canContinueToUse() {
		// An unfinished cast keeps the goal running even when the base goal would stop.
		return casting || super.canContinueToUse();
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		if (casting) {
			// A removed golem stops the cast at once.
			if (golem.isRemoved()) {
				casting = false;
			} else {
				castTicks++;
				// castTicks is raised first, so waves fire on cast ticks 1, 3, 5 up to 15; the
				// wave at 16 leaves nextRing at 18, which ends casting.
				if (nextRing <= DISTANCE_END && (castTicks - 1) % RING_INTERVAL == 0) {
					LMProxy.paladinTridentWave(golem, lv, nextRing, centerX, centerZ, castYaw);
					nextRing += 2;
				}
				if (nextRing > DISTANCE_END) casting = false;
			}
		}
		super.tick();
	}

	@Override
	protected boolean performAttack(LivingEntity target) {
		// A cast still in progress refuses a new attack.
		if (casting) return false;
		// Yaw toward the target, e.g. a target straight along +Z gives 0 and one along +X gives
		// -90.
		castYaw = (float) Math.toDegrees(Math.atan2(-(target.getX() - golem.getX()), target.getZ() - golem.getZ()));
		golem.setYRot(castYaw);
		golem.yBodyRot = castYaw;
		golem.yHeadRot = castYaw;
		// The centre is fixed at the cast point, so later waves come from there even if the golem
		// moves.
		centerX = golem.getX();
		centerZ = golem.getZ();
		castTicks = 0;
		nextRing = DISTANCE_START;
		casting = true;
		return true;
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
