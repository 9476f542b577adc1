/*
 * Runs a golem's dash attack that only starts while the golem is wet, unridden and not in ranged
 * mode, against a target within 16 blocks. start stops navigation, marks the melee goal busy, and
 * either begins the dash or starts a backstep first. tick finishes any backstep, begins a pending
 * charge, then moves the golem one step per tick, hitting living things it touches. The base class
 * ends the dash based on the start point, travel length, ticks and the blocked flag.
 */
package dev.valvalia.modulargolems.compat.materials.l2complements;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BaseChargeGoal;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.util.GolemTargetUtil;
import dev.valvalia.modulargolems.util.SkillSound;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class PoseidonRiptideChargeAttackGoal extends BaseChargeGoal {

	public static final String KEY_ACTIVE = "PoseidonRiptideCharging";

	private static final int MAX_TICKS = 60;
	private static final double RANGE = 16;

	private final AbstractGolemEntity<?, ?> golem;
	private Vec3 start, dir;
	private double total;
	private int ticks;
	private boolean blocked;

	public PoseidonRiptideChargeAttackGoal(AbstractGolemEntity<?, ?> golem, int lv, ChargeHelper.Modifier mod) {
		super(mod, lv);
		this.golem = golem;
		setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	/**
	 * True whenever the melee goal's busy flag is set, which setBusy sets here but the flag is not
	 * specific to this goal.
	 */
	public static boolean isCharging(AbstractGolemEntity<?, ?> golem) {
		return golem.meleeGoal != null && golem.meleeGoal.busy;
	}

	private void setBusy(boolean busy) {
		if (golem.meleeGoal != null) golem.meleeGoal.busy = busy;
	}

	@Override
	protected boolean canStartCharge(AbstractGolemEntity<?, ?> golem) {
		return !golem.isRidingGolemCombo() && golem.getPassengers().isEmpty() && !golem.isInRangedMode() && golem.isInWaterRainOrBubble();
	}

	@Override
	public boolean canUse() {
		return canUseCharge(golem, findTarget(), 0, RANGE);
	}

	@Override
	public void start() {
		LivingEntity target = findTarget();
		if (target == null) {
			// Setting blocked makes canContinueToUse end the goal at once.
			blocked = true;
			return;
		}
		this.ticks = 0;
		this.blocked = false;
		golem.getNavigation().stop();
		setBusy(true);
		markUsed(golem);
		// When a backstep starts, the dash is deferred and tick begins it later through
		// pendingChargeTarget.
		if (startBackstep(golem, target)) return;
		begin(target);
	}

	private void begin(LivingEntity target) {
		start = golem.position();
		Vec3 toTarget = target.getEyePosition().subtract(golem.getEyePosition());
		Vec3 flat = new Vec3(toTarget.x, 0, toTarget.z);
		// A target over 2 blocks higher gets a 3D heading, for example (3, 4, 0) becomes (0.6,
		// 0.8, 0); otherwise the heading is flattened, so (3, 1, 4) becomes (0.6, 0, 0.8).
		if (toTarget.y > 2.0 && flat.lengthSqr() > 1e-8) {
			dir = toTarget.normalize();
		} else if (flat.lengthSqr() > 1e-8) {
			dir = flat.normalize();
		} else {
			dir = toTarget.y >= 0 ? new Vec3(0, 1, 0) : new Vec3(0, -1, 0);
		}
		// Two extra blocks let the dash pass through the target instead of stopping at it.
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
			LivingEntity t = pendingChargeTarget;
			pendingChargeTarget = null;
			this.ticks = 0;
			setBusy(true);
			begin(t);
			return;
		}
		ticks++;
		// Reset every tick so a downward or airborne dash builds no fall damage.
		golem.fallDistance = 0;
		if (!ChargeHelper.moveOneTick(golem, dir)) {
			blocked = true;
			return;
		}
		float atk = (float) golem.getAttributeValue(Attributes.ATTACK_DAMAGE);
		AABB aabb = golem.getBoundingBox().inflate(0.5);
		for (LivingEntity e : golem.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			// Knockback and the hit sound apply only to entities that actually took damage.
			if (e.hurt(golem.damageSources().mobAttack(golem), atk)) {
				SkillSound.playChargeHit(golem);
				ChargeHelper.pushChargeTarget(golem, e, dir);
			}
		}
	}

	private LivingEntity findTarget() {
		return ChargeHelper.findChargeTarget(golem, RANGE);
	}

}
