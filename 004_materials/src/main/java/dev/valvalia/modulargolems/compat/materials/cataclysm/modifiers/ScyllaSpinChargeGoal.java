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
import net.minecraft.world.phys.AABB;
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
		this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	public static boolean isCharging(AbstractGolemEntity<?, ?> golem) {
		return golem.isTransientFlag(KEY_ACTIVE);
	}

	@Override
	public boolean m_8036_() {
		if (golem.isRidingGolemCombo() || !golem.m_20197_().isEmpty() || golem.isInRangedMode()) return false;
		// This goal sets the same busy flag itself when it starts.
		if (EarthquakeHelper.isBusy(golem)) return false;
		golem.m_9236_().m_46467_();
		if (onCooldown(golem)) return false;
		var target = findTarget();
		if (target == null || !target.m_6084_() || !golem.m_6779_(target)) return false;
		if (!ChargeHelper.isTargetReachable(golem, target)) return false;
		var dist = golem.m_20270_(target);
		return dist <= RANGE;
	}

	@Override
	public void m_8056_() {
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
		golem.m_21573_().m_26573_();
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
		this.start = golem.m_20182_();
		// Horizontal and fixed at start; the target moving later does not steer the charge.
		this.dir = new Vec3(target.m_20185_() - golem.m_20185_(), 0, target.m_20189_() - golem.m_20189_()).m_82541_();
		// E.g. a target 10 blocks away gives a 12-block charge.
		this.total = golem.m_20270_(target) + 2F; // overshoot past the target so the hit registers
		GolemCataProxy.scyllaStormParticles(golem);
		GolemCataProxy.scyllaSpinSound(golem);
		ChargeHelper.playChargeEasterEgg(golem);
	}

	@Override
	public boolean m_8045_() {
		return canContinueCharge(golem, start, total, ticks, MAX_TICKS, blocked);
	}

	@Override
	public void m_8041_() {
		finishCharge(golem, KEY_ACTIVE);
	}

	@Override
	public boolean m_183429_() {
		return true; // tick every game tick so the charge movement stays smooth
	}

	@Override
	public void m_8037_() {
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
		float base = (float) (Mth.m_14136_(-dir.f_82479_, dir.f_82481_) * (180F / (float) Math.PI));
		// The previous-value fields take prevSpin and the current ones take spinYaw, one
		// SPIN_SPEED step apart.
		golem.f_20884_ = base + prevSpin;
		golem.f_20883_ = base + spinYaw;
		golem.m_146922_(golem.f_20883_);
		golem.f_19859_ = golem.f_20884_;
		golem.f_20885_ = golem.f_20883_;
		golem.f_20886_ = golem.f_20884_;
		// damage everything the golem passes through
		float atk = (float) golem.m_21133_(Attributes.f_22281_);
		var aabb = golem.m_20191_().m_82400_(0.5); // slightly inflated hitbox
		// No record of who was already hit is kept here, so each overlapping target is hit again
		// on every tick.
		for (var e : golem.m_9236_().m_45976_(LivingEntity.class, aabb)) {
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			// The extra damage is capped at atk: with atk 10, m_21233_ 100 gives 15 and 400 gives
			// 20.
			float dmg = atk + Math.min(atk, e.m_21233_() * 0.05F);
			float bonus = 1;
			// The configured bonus adds to the multiplier, e.g. 0.5 gives 1.5 times dmg.
			if (golem.m_6844_(EquipmentSlot.CHEST).m_150930_(CataCompatRegistry.MONSTROSITY_CHESTPLATE.get())) {
				bonus += MGConfig.COMMON.monstrosityChargeBonus.get().floatValue();
			}
			GolemCombatHelper.meleeHit(golem, e, golem.m_269291_().m_269333_(golem), dmg * bonus);
		}
	}

	private LivingEntity findTarget() {
		return ChargeHelper.findChargeTarget(golem, RANGE);
	}
}
