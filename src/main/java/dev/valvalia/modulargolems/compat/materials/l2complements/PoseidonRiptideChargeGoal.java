package dev.valvalia.modulargolems.compat.materials.l2complements;

import dev.valvalia.modulargolems.compat.materials.cataclysm.CataCompatRegistry;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BaseChargeGoal;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;
import dev.valvalia.modulargolems.init.data.MGConfig;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Poseidon's Riptide charge. While charging the golem dashes toward its target with the riptide spin
 * animation and damages every valid target it touches each tick.
 */
public class PoseidonRiptideChargeGoal extends BaseChargeGoal {

	/**
	 * Shared with PoseidonRiptideModifier: setCharging writes this flag and onDamaged reads it
	 * through isCharging.
	 */
	public static final String KEY_ACTIVE = "PoseidonRiptideCharging";
	private static final String KEY_TIME = "PoseidonRiptideChargeTime";

	private static final int MAX_TICKS = 60;
	private static final int COOLDOWN = 100; // 5 sec
	private static final double RANGE = 16;

	private final AbstractGolemEntity<?, ?> golem;

	/**
	 * start and total feed canContinueCharge; dir is fixed by begin for the whole dash.
	 */
	private Vec3 start, dir;
	private double total;
	private int ticks;
	/**
	 * Set when no target is found at start or a move fails, then passed to canContinueCharge.
	 */
	private boolean blocked;

	public PoseidonRiptideChargeGoal(AbstractGolemEntity<?, ?> golem, int lv, ChargeHelper.Modifier mod) {
		super(mod, lv);
		this.golem = golem;
		// MOVE and LOOK keep other goals needing those flags from running alongside the charge.
		setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	public static boolean isCharging(AbstractGolemEntity<?, ?> golem) {
		return golem.isTransientFlag(KEY_ACTIVE);
	}

	@Override
	public boolean canUse() {
		if (golem.isRidingGolemCombo()) return false;
		if (!golem.getPassengers().isEmpty()) return false;      // no passengers
		if (golem.isInRangedMode()) return false;
		if (EarthquakeHelper.isBusy(golem)) return false;   // never start while a skill owns the golem
		if (!golem.isInWaterRainOrBubble()) return false;                // riptide is a water move
		if (onCooldown(golem)) return false;
		LivingEntity target = findTarget();
		if (target == null || !target.isAlive() || !golem.canAttack(target)) return false;
		if (!ChargeHelper.isTargetReachable(golem, target)) return false;
		double dist = golem.distanceTo(target);
		return dist <= RANGE;
	}

	@Override
	public void start() {
		LivingEntity target = findTarget();
		// The target can be gone between canUse and start; in that case start, dir and total
		// are not set for this run.
		if (target == null) {
			blocked = true;
			return;
		}
		ticks = 0;
		blocked = false;
		golem.getNavigation().stop();
		golem.setTransientFlag(KEY_ACTIVE, true);
		EarthquakeHelper.setBusy(golem, true);    // reserve the golem for the charge
		// Use is marked before any backstep, so it counts even while the dash waits on the
		// backstep.
		markUsed(golem);
		// a backstep runs first if needed; the charge then begins from tick
		if (startBackstep(golem, target)) return;
		begin(target);
	}

	/** Lock onto the target and start the spin/dash. */
	private void begin(LivingEntity target) {
		start = golem.position();

		Vec3 diff = target.getEyePosition().subtract(golem.getEyePosition());
		Vec3 flat = new Vec3(diff.x, 0, diff.z);

		// a target well above the charger keeps the full 3D direction; otherwise dash horizontally,
		// or straight up/down when the target is directly above or below
		if (diff.y > 2.0 && flat.lengthSqr() > 1.0E-8) {
			dir = diff.normalize();
		} else if (flat.lengthSqr() > 1.0E-8) {
			dir = flat.normalize();
		} else {
			dir = diff.y >= 0 ? new Vec3(0, 1, 0) : new Vec3(0, -1, 0);
		}

		// dash to the target, then overshoot by 2 blocks
		total = golem.distanceTo(target) + 2;
		golem.playSound(SoundEvents.TRIDENT_RIPTIDE_1.value(), 1f, 1f); // riptide start sound
		ChargeHelper.playChargeEasterEgg(golem);
		golem.setRiptideSpin(true);
		// Zeroed here and on every dash tick.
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
		// backstep finished: start the charge at the pending target
		if (pendingChargeTarget != null) {
			LivingEntity t = pendingChargeTarget;
			// Cleared before begin so the charge starts only once after a backstep.
			pendingChargeTarget = null;
			ticks = 0;
			EarthquakeHelper.setBusy(golem, true);
			golem.setTransientFlag(KEY_ACTIVE, true);
			begin(t);
			return;
		}
		ticks++;
		golem.fallDistance = 0;

		// A failed move flags blocked and skips the damage step for this tick.
		if (!ChargeHelper.moveOneTick(golem, dir)) {
			blocked = true;
			return;
		}

		float atk = (float) golem.getAttributeValue(Attributes.ATTACK_DAMAGE);
		float bonus = 1;
		// With a config value of 0.5, the multiplier becomes 1.5.
		if (golem.getItemBySlot(EquipmentSlot.CHEST).is(CataCompatRegistry.MONSTROSITY_CHESTPLATE.get()))
			bonus += MGConfig.COMMON.monstrosityChargeBonus.get().floatValue();
		// The hitbox is grown by 0.5 on every side.
		AABB aabb = golem.getBoundingBox().inflate(0.5);
		for (LivingEntity e : golem.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
			// Only entities that canTarget accepts are hit, and they are hit again on every tick
			// they overlap.
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			// Damage per tick is attack times bonus: atk 20 with bonus 1.5 deals 30.
			e.hurt(golem.damageSources().mobAttack(golem), atk * bonus);
		}
	}

	private LivingEntity findTarget() {
		return ChargeHelper.findChargeTarget(golem, RANGE);
	}

}
