package dev.valvalia.modulargolems.compat.materials.legendarymonsters.obliterator;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMProxy;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMTeleportBackstepHelper;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class ObliteratorLaserAttackGoal extends BaseRangedAttackGoal {

	/**
	 * Single-cast timeline in castTicks: charge sound at 1, particles from 5 to 22, main beam at
	 * 23, far-shot teleport at 35, end at 50. A quad chain adds its charge and teleport at 32,
	 * particles from 34 to 45 and the quad beam at 46, and ends at 70.
	 */
	private static final int CHARGE_SOUND_TICK = 1, CHARGE_PARTICLE_START = 5, CHARGE_PARTICLE_END = 22, FIRE_TICK = 23;
	private static final float TELEPORT_RANGE = 16f;
	private static final int TELEPORT_TICK = 35;
	private static final int QUAD_CHARGE_TICK = 32, QUAD_FIRE_TICK = 46, QUAD_PARTICLE_START = 33, END_TICK_QUAD = 70, END_TICK_SINGLE = 50;

	private Entity beam;
	private boolean casting;
	private int castTicks;
	private boolean quadChain;
	private boolean quadRight;
	private float castYaw;
	private boolean beamFired;

	public ObliteratorLaserAttackGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		super(200, 2, 32, golem, lv);
	}

	@Override
	public void start() {
		super.start();
		casting = false;
		castTicks = 0;
		quadChain = false;
		beamFired = false;
	}

	/** Stay alive through the whole charge + sweep and while the beam still exists, so the
	 * goal isn't ended mid-sweep; otherwise fall back to the base condition. */
	@Override
	public boolean canContinueToUse() {
		return casting || beam != null || super.canContinueToUse();
	}

	@Override
	public void stop() {
		super.stop();
		casting = false;
		// Only a cast that stopped before its beam fired stamps attackTime with the current game
		// time here.
		if (!beamFired) attackTime = golem.level().getGameTime();
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		// Drop a removed beam, or canContinueToUse would keep the goal alive for an entity that no
		// longer exists.
		if (beam != null && beam.isRemoved()) beam = null;

		if (casting) {
			var target = golem.getTarget();
			// Losing the target aborts the cast at whatever tick it reached; the next
			// performAttack resets castTicks.
			if (target == null || golem.isRemoved()) {
				casting = false;
			} else {
				castTicks++;
				// lock facing so the beam fires where the golem was aiming
				golem.setYRot(castYaw);
				golem.yBodyRot = castYaw;
				golem.yHeadRot = castYaw;
				if (castTicks == CHARGE_SOUND_TICK) LMProxy.obliteratorLaserCharge(golem);
				if (castTicks >= CHARGE_PARTICLE_START && castTicks <= CHARGE_PARTICLE_END)
					LMProxy.obliteratorLaserChargeParticles(golem);
				// ALWAYS fire the main beam — the quad is only ever an extra burst alongside it.
				if (castTicks == FIRE_TICK) {
					beam = LMProxy.obliteratorLaserFire(golem, target, lv, castYaw);
					beamFired = true;
					golem.specialAttackCoolDown = 20;
					// after this sweep, maybe follow with a quad burst (~60%, phase two only)
					quadChain = LMArmorHelper.obliteratorPhaseTwo(golem)
							&& golem.getRandom().nextFloat() < 0.6F;
					if (quadChain) quadRight = golem.getRandom().nextBoolean();
				}
				// relocate behind the target (far shots only, not in ranged mode);
				// runs for both the single and the quad-chain paths
				if (castTicks == TELEPORT_TICK && target != null && golem.distanceTo(target) > TELEPORT_RANGE
						&& !golem.isInRangedMode()) {
					LMProxy.obliteratorTeleportBehind(golem, -3.0d);
				}
				// optional follow-up quad burst after the main beam, aimed along the same castYaw
				if (quadChain && castTicks == QUAD_CHARGE_TICK) {
					LMProxy.quadLaserCharge(golem);
					LMProxy.obliteratorTeleportBehind(golem, 5.0d);
				}
				if (quadChain && castTicks > QUAD_PARTICLE_START && castTicks < QUAD_FIRE_TICK)
					LMProxy.obliteratorLaserChargeParticles(golem);
				if (quadChain && castTicks == QUAD_FIRE_TICK) LMProxy.spawnQuadLaser(golem, lv, quadRight, castYaw);
				// end — a quad-chained cast holds the pose longer (main + a staggered quad sweep)
				if (quadChain && castTicks >= END_TICK_QUAD) casting = false;
				if (!quadChain && castTicks >= END_TICK_SINGLE) casting = false;
			}
		}
		// while the beam exists, keep looking at the current target
		if (beam != null) {
			var target = golem.getTarget();
			if (target != null) golem.getLookControl().setLookAt(target, 30f, 90f);
		}
		super.tick();
	}

	@Override
	protected boolean performAttack(LivingEntity target) {
		// a cast is still running — don't stack a new charge on it
		if (casting) return false;
		castTicks = 0;
		quadChain = false;
		beamFired = false;
		// lock the cast direction at the moment it's aimed
		castYaw = (float) (Mth.atan2(-(target.getX() - golem.getX()), target.getZ() - golem.getZ()) * Mth.RAD_TO_DEG);
		golem.setYRot(castYaw);
		golem.yBodyRot = castYaw;
		golem.yHeadRot = castYaw;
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
