/*
 * Runs a golem's short-range charging dash as an AI goal. canUse requires no passengers, melee
 * mode, no cooldown, no EarthquakeHelper busy mark and a reachable target within 15 blocks. start
 * marks the golem busy, sets the transient charging flag, uses up the cooldown and then begins
 * either a backstep or the dash. After a backstep, tick picks up pendingChargeTarget and begins
 * the dash. Each dash tick moves the golem one step along a fixed horizontal direction and hits
 * nearby entities, with damage and knockback taken from CandyDashModifier's focal point, and stop
 * clears the flag and the dash effects.
 */
package dev.valvalia.modulargolems.compat.materials.alexscaves.modifier;

import com.github.alexmodguy.alexscaves.server.misc.ACSoundRegistry;

import dev.valvalia.modulargolems.compat.materials.cataclysm.CataCompatRegistry;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BaseChargeGoal;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;
import dev.valvalia.modulargolems.init.data.MGConfig;
import dev.valvalia.modulargolems.util.GolemCombatHelper;
import dev.valvalia.modulargolems.util.GolemTargetUtil;
import dev.valvalia.modulargolems.util.SkillSound;

import java.util.EnumSet;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class CandyDashChargeGoal extends BaseChargeGoal {

	/**
	 * Public so other code can read the charging state through isCharging.
	 */
	public static final String KEY_ACTIVE = "CandyDashCharging";
	private static final String KEY_TIME = "CandyDashChargeTime";

	/**
	 * Hard tick limit handed to canContinueCharge: 60 ticks is three seconds at 20 ticks per
	 * second.
	 */
	private static final int MAX_TICKS = 60;
	static final int COOLDOWN = 100;
	private static final double RANGE = 15;

	private final AbstractGolemEntity<?, ?> golem;
	private Vec3 start;
	private Vec3 dir;
	private double total;
	private int ticks;
	/**
	 * Set when start finds no target or a move step fails, and passed into canContinueCharge.
	 */
	private boolean blocked;

	public CandyDashChargeGoal(AbstractGolemEntity<?, ?> golem, int lv, ChargeHelper.Modifier mod) {
		super(mod, lv);
		this.golem = golem;
		// The MOVE and LOOK flags keep other goals that use those controls from running during the
		// dash.
		setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	public static boolean isCharging(AbstractGolemEntity<?, ?> golem) {
		return golem.isTransientFlag(KEY_ACTIVE);
	}

	@Override
	public boolean canUse() {
		if (golem.isRidingGolemCombo() || !golem.getPassengers().isEmpty() || golem.isInRangedMode())
			return false;
		if (EarthquakeHelper.isBusy(golem)) return false;
		if (onCooldown(golem)) return false;
		var target = findTarget();
		if (target == null || !target.isAlive() || !golem.canAttack(target)) return false;
		if (!ChargeHelper.isTargetReachable(golem, target)) return false;
		double dist = golem.distanceTo(target);
		// distanceTo measures between entity positions, so a target 15.5 blocks away is rejected.
		if (dist > RANGE) return false;
		return true;
	}

	@Override
	public void start() {
		// The target is looked up again, since it may differ from the one canUse saw.
		var target = findTarget();
		if (target == null) {
			// With no target, nothing is set up, and blocked goes to canContinueCharge at the next
			// check.
			blocked = true;
			return;
		}
		ticks = 0;
		blocked = false;
		golem.getNavigation().stop();
		golem.setTransientFlag(KEY_ACTIVE, true);
		EarthquakeHelper.setBusy(golem, true);
		// The cooldown is recorded before any backstep, so a start that only backsteps still uses
		// it up.
		markUsed(golem);

		// When a backstep begins, begin is deferred until tick finds pendingChargeTarget.
		if (startBackstep(golem, target)) return;
		begin(target);
	}

	private void begin(LivingEntity target) {
		start = golem.position();
		// Y is zeroed so the dash stays horizontal even against targets above or below.
		dir = new Vec3(target.getX() - golem.getX(), 0,
				target.getZ() - golem.getZ()).normalize();
		// The dash overshoots by two blocks: a target 10 blocks away gives a total of 12.
		total = golem.distanceTo(target) + 2;
		CandyDashModifier.setDashFx(golem, dir);
		SkillSound.playCharge(golem, ACSoundRegistry.CANDICORN_CHARGE_START.get(), 1f, 1f);
	}

	@Override
	public boolean canContinueToUse() {
		return canContinueCharge(golem, start, total, ticks, MAX_TICKS, blocked);
	}

	@Override
	public void stop() {
		finishCharge(golem, KEY_ACTIVE);
		CandyDashModifier.clearDashFx(golem);
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		// While a backstep runs, no dash logic happens.
		if (tickBackstep()) return;
		if (pendingChargeTarget != null) {
			var t = pendingChargeTarget;
			pendingChargeTarget = null;
			// ticks resets so MAX_TICKS counts from the dash itself, not from the backstep.
			ticks = 0;
			EarthquakeHelper.setBusy(golem, true);
			golem.setTransientFlag(KEY_ACTIVE, true);
			begin(t);
			return;
		}
		++ticks;

		// The gallop sound plays every 12 ticks, so five times over a full 60-tick dash.
		if (ticks % 12 == 0) {
			SkillSound.playChargeOnly(golem, ACSoundRegistry.CANDICORN_GALLOP.get(), 0.6f, 1f);
		}
		// A failed step marks the dash blocked and skips hitting entities on that tick.
		if (!ChargeHelper.moveOneTick(golem, dir)) {
			blocked = true;
			return;
		}

		float bonus = 1f;
		// Wearing the listed chestplate adds the configured bonus: a config value of 0.5
		// multiplies damage by 1.5.
		if (golem.getItemBySlot(EquipmentSlot.CHEST).is(CataCompatRegistry.MONSTROSITY_CHESTPLATE.get()))
			bonus += MGConfig.COMMON.monstrosityChargeBonus.get().floatValue();

		// 以冲撞焦点为准结算周围目标的伤害与击退
		Vec3 focal = CandyDashModifier.focalPoint(golem, dir);
		// The search box surrounds the golem, but damage is computed from the focal point, and
		// entities it gives zero damage are skipped.
		AABB aabb = golem.getBoundingBox().inflate(CandyDashModifier.RADIUS);
		DamageSource src = golem.damageSources().mobAttack(golem);
		for (LivingEntity e : golem.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
			if (!GolemTargetUtil.canTarget(golem, e) || e.isAlliedTo(golem)) continue;
			float dmg = CandyDashModifier.chargeDamage(focal, e);
			if (dmg <= 0) continue;
			// Nothing here stops the same entity being hit again on later ticks while it stays in
			// range.
			GolemCombatHelper.meleeHit(golem, e, src, dmg * bonus);
			CandyDashModifier.knockBack(focal, e);
		}
	}

	private LivingEntity findTarget() {
		return ChargeHelper.findChargeTarget(golem, RANGE);
	}
}
