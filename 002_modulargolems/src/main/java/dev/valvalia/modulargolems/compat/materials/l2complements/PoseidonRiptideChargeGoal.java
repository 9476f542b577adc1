package dev.valvalia.modulargolems.compat.materials.l2complements;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BaseChargeGoal;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Riptide dash toward a target within RANGE while the golem is in water, rain or a bubble column.
 * Lasts at most MAX_TICKS.
 */
public class PoseidonRiptideChargeGoal extends BaseChargeGoal {

	public static final String KEY_ACTIVE = "PoseidonRiptideCharging";

	/**
	 * 20 * 3 = 60 ticks, three seconds.
	 */
	private static final int MAX_TICKS = 20 * 3;
	private static final double RANGE = 16;

	private final AbstractGolemEntity<?, ?> golem;
	private Vec3 start, dir;
	private double total;
	private int ticks;
	private boolean blocked;

	public PoseidonRiptideChargeGoal(AbstractGolemEntity<?, ?> golem, int lv, ChargeHelper.Modifier mod) {
		super(mod, lv);
		this.golem = golem;
		setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	/**
	 * The melee goal's busy flag is the shared charging state. Without a melee goal this is always
	 * false.
	 */
	public static boolean isCharging(AbstractGolemEntity<?, ?> golem) {
		return golem.meleeGoal != null && golem.meleeGoal.busy;
	}

	private void setBusy(boolean busy) {
		if (golem.meleeGoal != null) golem.meleeGoal.busy = busy;
	}

	@Override
	public boolean canUse() {
		// A second charge must not start while another one holds the busy flag.
		if (golem.isRidingGolemCombo() || !golem.getPassengers().isEmpty() || golem.isInRangedMode()) return false;
		if (golem.meleeGoal != null && golem.meleeGoal.busy) return false;
		if (!golem.isInWaterRainOrBubble()) return false;
		if (onCooldown(golem)) return false;
		var target = findTarget();
		if (target == null || !target.isAlive() || !golem.canAttack(target)) return false;
		if (!ChargeHelper.isTargetReachable(golem, target)) return false;
		return golem.distanceTo(target) <= RANGE;
	}

	@Override
	public void start() {
		var target = findTarget();
		if (target == null) {
			// The target can vanish between canUse and start, so the run is marked blocked instead
			// of started.
			blocked = true;
			return;
		}
		ticks = 0;
		blocked = false;
		golem.getNavigation().stop();
		setBusy(true);
		markUsed(golem);
		// After a backstep, begin is deferred; tick runs it once pendingChargeTarget is set.
		if (startBackstep(golem, target)) return;
		begin(target);
	}

	private void begin(LivingEntity target) {
		start = golem.position();
		// riptide vector is locked toward the target's eye at charge-start, never re-aimed.
		Vec3 diff = target.getEyePosition().subtract(golem.getEyePosition());
		Vec3 flat = new Vec3(diff.x, 0, diff.z);
		// Tilt upward only for targets more than 2 blocks higher. The 1.0E-8 guard avoids
		// normalizing a zero vector, and a target straight above or below gets a vertical
		// direction.
		if (diff.y > 2.0D && flat.lengthSqr() > 1.0E-8D)
			dir = diff.normalize();
		else if (flat.lengthSqr() > 1.0E-8D)
			dir = flat.normalize();
		else dir = diff.y >= 0.0D ? new Vec3(0, 1, 0) : new Vec3(0, -1, 0);
		// Overshoots by 2 blocks: a target 10 away gives 12.
		total = golem.distanceTo(target) + 2;
		golem.playSound(SoundEvents.TRIDENT_RIPTIDE_1.value(), 1, 1);
		ChargeHelper.playChargeEasterEgg(golem);
		golem.setRiptideSpin(true);
		golem.fallDistance = 0;
	}

	@Override
	public void stop() {
		finishCharge(golem, KEY_ACTIVE);
		golem.setRiptideSpin(false);
	}

	@Override
	public boolean canContinueToUse() {
		return canContinueCharge(golem, start, total, ticks, MAX_TICKS, blocked);
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		if (tickBackstep()) return;
		if (pendingChargeTarget != null) {
			var t = pendingChargeTarget;
			pendingChargeTarget = null;
			// Backstep time does not count against MAX_TICKS.
			ticks = 0;
			setBusy(true);
			begin(t);
			return;
		}
		ticks++;
		// Reset every tick so the dash never builds up fall damage.
		golem.fallDistance = 0;
		if (!ChargeHelper.moveOneTick(golem, dir)) {
			blocked = true;
			return;
		}
		float atk = (float) golem.getAttributeValue(Attributes.ATTACK_DAMAGE);
		AABB aabb = golem.getBoundingBox().inflate(0.5);
		// Every targetable entity touching the inflated box takes attack damage, on each tick of
		// the dash.
		for (var e : golem.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			e.hurt(golem.damageSources().mobAttack(golem), atk);
		}
	}

	private LivingEntity findTarget() {
		return ChargeHelper.findChargeTarget(golem, RANGE);
	}

}
