package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.compat.materials.cataclysm.CataCompatRegistry;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BaseChargeGoal;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;
import dev.valvalia.modulargolems.init.data.MGConfig;
import dev.valvalia.modulargolems.util.GolemCombatHelper;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Scylla spin charge: the golem dashes in a locked direction past its target while spinning,
 * hitting everything it passes through and releasing periodic spin blasts. Stops when the
 * distance is covered, the tick cap is reached, or the path is blocked.
 */
public class ScyllaSpinChargeGoal extends BaseChargeGoal {
	/** Transient flag set while the charge is active. */
	public static final String KEY_ACTIVE = "ScyllaSpinCharging";
	private static final String KEY_TIME = "ScyllaSpinChargeTime";

	private static final int MAX_TICKS = 60; // tick cap for one charge
	private static final int COOLDOWN = 160;
	/**
	 * One full turn takes 24 spinning ticks; the 60-tick cap allows at most 2.5 turns.
	 */
	private static final float SPIN_SPEED = 15F; // °/tick
	private static final double RANGE = 16; // max distance to start a charge

	private final AbstractGolemEntity<?, ?> golem;

	private Vec3 start;
	private Vec3 dir;
	private double total;
	private int ticks;
	private boolean blocked;
	private float spinYaw;

	public ScyllaSpinChargeGoal(AbstractGolemEntity<?, ?> golem, int lv, ChargeHelper.Modifier mod) {
		super(mod, lv);
		this.golem = golem;
		this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	public static boolean isCharging(AbstractGolemEntity<?, ?> golem) {
		return golem.isTransientFlag(KEY_ACTIVE);
	}

	@Override
	public boolean canUse() {
		if (golem.isRidingGolemCombo() || !golem.getPassengers().isEmpty() || golem.isInRangedMode()) return false;
		// This goal sets the same busy flag itself when it starts.
		if (EarthquakeHelper.isBusy(golem)) return false;
		if (onCooldown(golem)) return false;
		var target = findTarget();
		if (target == null || !target.isAlive() || !golem.canAttack(target)) return false;
		if (!ChargeHelper.isTargetReachable(golem, target)) return false;
		var dist = golem.distanceTo(target);
		return dist <= RANGE;
	}

	@Override
	public void start() {
		var target = findTarget();
		if (target == null) {
			// With no target, only blocked is set; start and dir stay unset, and blocked is passed
			// to canContinueCharge.
			blocked = true;
			return;
		}
		this.ticks = 0;
		this.blocked = false;
		this.spinYaw = 0;
		golem.getNavigation().stop();
		golem.setTransientFlag(KEY_ACTIVE, true);
		EarthquakeHelper.setBusy(golem, true);
		// The cooldown is marked before any backstep, so the charge counts as used even if the
		// backstep never leads to one.
		markUsed(golem);
		// When a backstep starts, begin() waits until the tick handles pendingChargeTarget.
		if (startBackstep(golem, target)) return;
		begin(target);
	}

	private void begin(LivingEntity target) {
		this.start = golem.position();
		// Horizontal and fixed at start; the target moving later does not steer the charge.
		this.dir = new Vec3(target.getX() - golem.getX(), 0, target.getZ() - golem.getZ()).normalize();
		// E.g. a target 10 blocks away gives a 12-block charge.
		this.total = golem.distanceTo(target) + 2F; // overshoot past the target so the hit registers
		GolemCataProxy.scyllaStormParticles(golem);
		GolemCataProxy.scyllaSpinSound(golem);
		ChargeHelper.playChargeEasterEgg(golem);
	}

	@Override
	public boolean canContinueToUse() {
		return canContinueCharge(golem, start, total, ticks, MAX_TICKS, blocked);
	}

	@Override
	public void stop() {
		finishCharge(golem, KEY_ACTIVE);
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true; // tick every game tick so the charge movement stays smooth
	}

	@Override
	public void tick() {
		if (tickBackstep()) return;
		if (pendingChargeTarget != null) { // first charge after backstepping into range
			var t = pendingChargeTarget;
			pendingChargeTarget = null;
			// Restarts the tick count and re-sets both flags, so the charge after a backstep is
			// measured from zero.
			ticks = 0;
			EarthquakeHelper.setBusy(golem, true);
			golem.setTransientFlag(KEY_ACTIVE, true);
			begin(t);
			return;
		}
		ticks++;
		if (ticks % 2 == 0) { // particle trail
			GolemCataProxy.scyllaStormParticles(golem);
		}
		if (ticks % 10 == 0) { // periodic spin blast, sound and screen shake
			GolemCataProxy.scyllaSpin(golem);
			GolemCataProxy.scyllaSpinSound(golem);
			GolemCataProxy.screenShake(golem, 20);
		}
		// A failed move ends the charge and skips spin and damage for this tick.
		if (!ChargeHelper.moveOneTick(golem, dir)) {
			blocked = true;
			return;
		}
		// smooth spin overlaid on the locked charge orientation
		var prevSpin = spinYaw;
		spinYaw = (spinYaw + SPIN_SPEED) % 360F;
		// The 180/π factor turns radians into degrees; base stays fixed for the whole charge
		// because dir does.
		float base = (float) (Mth.atan2(-dir.x, dir.z) * (180F / (float) Math.PI));
		// The previous-value fields take prevSpin and the current ones take spinYaw, one
		// SPIN_SPEED step apart.
		golem.yBodyRotO = base + prevSpin;
		golem.yBodyRot = base + spinYaw;
		golem.setYRot(golem.yBodyRot);
		golem.yRotO = golem.yBodyRotO;
		golem.yHeadRot = golem.yBodyRot;
		golem.yHeadRotO = golem.yBodyRotO;
		// damage everything the golem passes through
		float atk = (float) golem.getAttributeValue(Attributes.ATTACK_DAMAGE);
		var aabb = golem.getBoundingBox().inflate(0.5); // slightly inflated hitbox
		// No record of who was already hit is kept here, so each overlapping target is hit again
		// on every tick.
		for (var e : golem.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			// The extra damage is capped at atk: with atk 10, getMaxHealth 100 gives 15 and 400 gives
			// 20.
			float dmg = atk + Math.min(atk, e.getMaxHealth() * 0.05F);
			float bonus = 1;
			// The configured bonus adds to the multiplier, e.g. 0.5 gives 1.5 times dmg.
			if (golem.getItemBySlot(EquipmentSlot.CHEST).is(CataCompatRegistry.MONSTROSITY_CHESTPLATE.get())) {
				bonus += MGConfig.COMMON.monstrosityChargeBonus.get().floatValue();
			}
			GolemCombatHelper.meleeHit(golem, e, golem.damageSources().mobAttack(golem), dmg * bonus);
		}
	}

	private LivingEntity findTarget() {
		return ChargeHelper.findChargeTarget(golem, RANGE);
	}
}
