/*
 * Golem AI goal that rushes in a straight horizontal line at a target up to 16 blocks away. Each
 * targetable entity it overlaps is damaged and stunned, an ender bullet is fired every 20 rush
 * ticks, and a rocket punch follows if the rush lasted more than five ticks. start() raises the
 * active flag and records the cooldown, then either hands off to the inherited backstep or calls
 * begin() at once. When the backstep ends, tick() takes pendingChargeTarget, sets the shared busy
 * lock and calls begin(). begin() fixes the origin, direction and length that canContinueToUse()
 * checks every tick.
 */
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

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

// @formatter:off
public class EnderGuardianRocketPunchGoal extends BaseChargeGoal {

	/**
	 * Public so other code can test isCharging(); the flag is raised in start() and again when a
	 * deferred rush begins.
	 */
	public static final String KEY_ACTIVE = "EnderGuardianRocketPunching";
	private static final String KEY_TIME = "EnderGuardianRocketPunchTime";
	public static final int STUN_TICKS = 60; // 3s
	/**
	 * Hard cap on rush ticks, passed to canContinueCharge together with the distance limit.
	 */
	private static final int MAX_TICKS = 40;
	private static final int COOLDOWN = 160;
	private static final double RANGE = 16;

	private final AbstractGolemEntity<?, ?> golem;

	/**
	 * Set only in begin(); dir has zero Y, so the rush never climbs or dives toward a target above
	 * or below.
	 */
	private Vec3 start, dir;
	private double total;
	private int ticks;
	/**
	 * Set once moveOneTick fails, so that canContinueCharge can end the rush.
	 */
	private boolean blocked;

	public EnderGuardianRocketPunchGoal(AbstractGolemEntity<?, ?> golem, int lv, ChargeHelper.Modifier mod) {
		super(mod, lv);
		this.golem = golem;
		setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	public static boolean isCharging(AbstractGolemEntity<?, ?> golem) {
		return golem.isTransientFlag(KEY_ACTIVE);
	}

	@Override
	public boolean canUse() {
		if (golem.isRidingGolemCombo() || !golem.getPassengers().isEmpty() || golem.isInRangedMode())
			return false;
		if (EarthquakeHelper.isBusy(golem)) return false; // shared exclusivity lock with other skills
		if (onCooldown(golem)) return false;
		LivingEntity target = findTarget();
		if (target == null || !target.isAlive() || !golem.canAttack(target)) return false;
		if (!ChargeHelper.isTargetReachable(golem, target)) return false;
		double dist = golem.distanceTo(target);
		return dist <= RANGE;
	}

	@Override
	public void start() {
		var target = findTarget();
		ticks = 0;
		blocked = false;
		golem.getNavigation().stop();
		golem.setTransientFlag(KEY_ACTIVE, true);
		markUsed(golem);
		if (startBackstep(golem, target))
			return; // rush deferred to the next ticks
		begin(target);
	}

	private void begin(LivingEntity target) {
		start = golem.position();
		dir = new Vec3(target.getX() - golem.getX(), 0, target.getZ() - golem.getZ()).normalize();
		// The two extra blocks make the rush overshoot: a target 10 blocks away gives a travel
		// length of 12.
		total = golem.distanceTo(target) + 2;
		GolemCataProxy.guardianExplosionSound(golem);
		ChargeHelper.playChargeEasterEgg(golem);
	}

	@Override
	public boolean canContinueToUse() {
		if (!golem.getPassengers().isEmpty() || golem.isRidingGolemCombo()) return false;
		return canContinueCharge(golem, start, total, ticks, MAX_TICKS, blocked);
	}

	@Override
	public void stop() {
		finishCharge(golem, KEY_ACTIVE);
		// ticks is reset to zero in start() and again when a deferred rush begins, so it counts
		// rush ticks only. A goal stopped during the backstep, or within five rush ticks, ends
		// without a punch.
		if (ticks > 5) {
			var target = golem.getTarget();
			GolemCataProxy.rocketPunch(golem, target);
		}
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	/** Fires an ender bullet at the golem's current target, if it is alive. */
	public static void fireBulletFan(AbstractGolemEntity<?, ?> golem) {
		var target = golem.getTarget();
		if (target == null || !target.isAlive()) return;
		GolemCataProxy.shootEnderBullet(golem, target);
	}

	@Override
	public void tick() {
		if (tickBackstep())
			return; // backstepping
		// The backstep has finished, so the lunge starts here and this tick does no movement.
		if (pendingChargeTarget != null) { // deferred backstep finished: start the lunge
			var t = pendingChargeTarget;
			pendingChargeTarget = null;
			ticks = 0;
			EarthquakeHelper.setBusy(golem, true);
			golem.setTransientFlag(KEY_ACTIVE, true);
			begin(t);
			return;
		}
		ticks++;
		GolemCataProxy.gravityPull(golem);
		// Fires on rush ticks 1, 21, 41 and so on, one bullet per 20 ticks starting with the
		// first.
		if (ticks % 20 == 1) {
			fireBulletFan(golem);
		}
		// A blocked tick skips the damage pass below.
		if (!ChargeHelper.moveOneTick(golem, dir)) {
			blocked = true;
			return;
		}
		float atk = (float) golem.getAttributeValue(Attributes.ATTACK_DAMAGE);
		var aabb = golem.getBoundingBox().inflate(0.5);
		for (var e : golem.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			// For attack 10, a target with 100 max health takes 11 + min(11, 5) = 16. A target
			// with 400 max health takes 11 + min(11, 20) = 22, so the health-based part never
			// exceeds the flat part.
			float dmg = atk * 1.1f + Math.min(atk * 1.1f, e.getMaxHealth() * 0.05f);
			float bonus = 1.0f;
			if (golem.getItemBySlot(EquipmentSlot.CHEST).is(CataCompatRegistry.MONSTROSITY_CHESTPLATE.get())) {
				bonus += MGConfig.COMMON.monstrosityChargeBonus.get().floatValue();
			}
			// Nothing records who was already hit, so an entity that stays inside the inflated box
			// is hit and stunned again on each tick.
			GolemCombatHelper.meleeHit(golem, e, golem.damageSources().mobAttack(golem), dmg * bonus);
			GolemCataProxy.inflictStun(golem, e, STUN_TICKS);
		}
	}

	private LivingEntity findTarget() {
		return ChargeHelper.findChargeTarget(golem, RANGE);
	}

}
// @formatter:on
