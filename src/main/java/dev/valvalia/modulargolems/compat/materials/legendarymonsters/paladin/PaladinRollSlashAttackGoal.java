/*
 * Drives a golem's spinning charge toward a target. canUse and start pick a target through
 * ChargeHelper, begin fixes a flat heading and a travel length, and tick moves the golem one step
 * per tick while it spins, hitting what it touches and firing timed pillar and slash effects
 * through LMProxy. The transient flag KEY_ACTIVE and the EarthquakeHelper busy mark are set
 * whenever a charge begins, and stop hands KEY_ACTIVE to finishCharge. A charge can restart
 * mid-goal when the inherited pendingChargeTarget is set.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.paladin;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMCompatRegistry;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMProxy;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BaseChargeGoal;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;
import dev.valvalia.modulargolems.util.GolemTargetUtil;
import dev.valvalia.modulargolems.util.SkillSound;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class PaladinRollSlashAttackGoal extends BaseChargeGoal {

	/**
	 * Transient flag read by isCharging, so other code can tell that a roll is in progress.
	 */
	public static final String KEY_ACTIVE = "PaladinRollSlashing";

	/**
	 * Degrees added to the spin each tick, so one full turn takes 9 ticks.
	 */
	private static final float SPIN_SPEED = 40f;
	private static final int SLASH1_TICK = 10;
	private static final int SLASH2_TICK = 24;
	private static final int PILLAR_INTERVAL = 3;

	private final AbstractGolemEntity<?, ?> golem;
	/**
	 * Set by begin and kept for the whole charge: start is the origin and dir the unit horizontal
	 * heading.
	 */
	private Vec3 start, dir;
	private double total;
	private int ticks;
	private boolean blocked, slash1Done, slash2Done;
	private float spinYaw, castYaw;
	public PaladinRollSlashAttackGoal(AbstractGolemEntity<?, ?> golem, int lv, ChargeHelper.Modifier mod) {
		super(mod, lv);
		this.golem = golem;
		// MOVE and LOOK are claimed so that other goals needing movement or looking do not run
		// alongside the charge.
		setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	public static boolean isCharging(AbstractGolemEntity<?, ?> golem) {
		return golem.isTransientFlag(KEY_ACTIVE);
	}

	@Override
	public boolean canUse() {
		return canUseCharge(golem, ChargeHelper.findChargeTarget(golem, PaladinRollSlashModifier.MAX_RANGE),
				PaladinRollSlashModifier.MIN_RANGE, PaladinRollSlashModifier.MAX_RANGE);
	}

	@Override
	public void start() {
		var target = ChargeHelper.findChargeTarget(golem, PaladinRollSlashModifier.MAX_RANGE);
		// With no target, the run is marked blocked, which is passed to canContinueCharge, and all
		// setup is skipped.
		if (target == null) {
			blocked = true;
			return;
		}
		ticks = 0;
		blocked = false;
		slash2Done = false;
		slash1Done = false;
		spinYaw = 0;
		golem.getNavigation().stop();
		golem.setTransientFlag(KEY_ACTIVE, true);
		EarthquakeHelper.setBusy(golem, true);
		markUsed(golem);
		begin(target);
	}

	private void begin(LivingEntity target) {
		start = golem.position();
		dir = new Vec3(target.getX() - golem.getX(), 0, target.getZ() - golem.getZ()).normalize();
		// Two blocks are added so the length reaches past the target, e.g. a target 10 blocks away
		// gives 12.
		total = golem.distanceTo(target) + 2;
		// Yaw from the heading: dir (0,0,1) gives 0 degrees and (1,0,0) gives -90; the spin is
		// added on top of this angle.
		castYaw = (float) (Mth.atan2(-dir.x, dir.z) * Mth.RAD_TO_DEG);
		LMProxy.paladinRollStart(golem);
		ChargeHelper.spawnChargeParticles(golem, dir, ParticleTypes.SOUL);
		ChargeHelper.playChargeEasterEgg(golem);
	}

	@Override
	public boolean canContinueToUse() {
		return canContinueCharge(golem, start, total, ticks,
				60, blocked);
	}

	@Override
	public void stop() {
		finishCharge(golem, KEY_ACTIVE);
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		// While the inherited backstep runs, it consumes the whole tick.
		if (tickBackstep()) return;
		// A target queued by the base class restarts the charge from the current position,
		// resetting ticks and reapplying the active and busy marks before begin.
		if (pendingChargeTarget != null) {
			var t = pendingChargeTarget;
			pendingChargeTarget = null;
			ticks = 0;
			EarthquakeHelper.setBusy(golem, true);
			golem.setTransientFlag(KEY_ACTIVE, true);
			begin(t);
			return;
		}
		// dir is still null when start found no target, so the charge cannot move.
		if (dir == null) {
			blocked = true;
			return;
		}
		ticks++;
		// A step that moveOneTick rejects marks the charge blocked and skips damage and effects
		// for this tick.
		if (!ChargeHelper.moveOneTick(golem, dir)) {
			blocked = true;
			return;
		}
		var prevSpin = spinYaw;
		// The modulo keeps the spin within 0 to 360, e.g. 320 plus 40 wraps to 0.
		spinYaw = (spinYaw + SPIN_SPEED) % 360f;
		float y = castYaw + spinYaw;
		// The previous-rotation fields get last tick's angle, so rendering interpolates across the
		// 40-degree step instead of snapping.
		golem.yBodyRotO = castYaw + prevSpin;
		golem.yBodyRot = y;
		golem.setYRot(y);
		golem.yRotO = golem.yBodyRotO;
		golem.yHeadRot = y;
		golem.yHeadRotO = golem.yBodyRotO;
		// Pillars fire on ticks 3, 6, 9 and so on, aimed along castYaw rather than the spinning
		// yaw.
		if (ticks % PILLAR_INTERVAL == 0) LMProxy.paladinRollPillar(golem, lv, castYaw);
		AABB aabb = golem.getBoundingBox().inflate(0.5);
		// Damage is the attack attribute scaled by the leg multiplier for the paladin shinguard.
		float atk = (float) golem.getAttributeValue(Attributes.ATTACK_DAMAGE) * LMArmorHelper.legsMult(golem, LMCompatRegistry.PALADIN_SHINGUARD.get());
		for (LivingEntity e : golem.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			// An entity that refuses the damage is neither pushed nor gets the hit sound.
			if (!e.hurt(golem.damageSources().mobAttack(golem), atk)) continue;
			ChargeHelper.pushChargeTarget(golem, e, dir);
			SkillSound.playChargeHit(golem);
		}
		// The done flags make each slash fire once per start, at tick 10 and at tick 24.
		if (!slash1Done && ticks >= SLASH1_TICK) {
			slash1Done = true;
			LMProxy.paladinRollSlash(golem, lv);
		}
		if (!slash2Done && ticks >= SLASH2_TICK) {
			slash2Done = true;
			LMProxy.paladinRollSlash(golem, lv);
		}
	}

}
