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

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Dash-chain charge. Each dash runs along a direction fixed by begin and hits every valid entity
 * it touches. A dash then chains to a fresh target, up to maxDash times. KEY_ACTIVE and the
 * earthquake busy flag stay set for the whole chain.
 */
public class HarbingerChargeGoal extends BaseChargeGoal {

	public static final String KEY_ACTIVE = "HarbingerCharging";
	private static final String KEY_TIME = "HarbingerChargeTime";

	private static final int MAX_TICKS = 60, LANDING_TIMEOUT = 60;
	private static final int COOLDOWN = 160;
	private static final double RANGE = 16, CLIMB_BOOST = 2.5;
	/**
	 * A golem wearing the shinguard always gets 3 dashes; otherwise 1 above half ratio, else 2 (75%) or 3.
	 */
	public static final int MAX_DASH = 3;

	public static int maxDashFor(AbstractGolemEntity<?, ?> golem) {
		if (golem.getItemBySlot(EquipmentSlot.LEGS).is(CataCompatRegistry.HARBINGER_SHINGUARD.get()))
			return 3;
		// Example: 30 of 100 max health gives 0.3, which is not above 0.5, so the golem gets 2 or
		// 3 dashes instead of 1.
		float ratio = golem.getGuardedDataImpl() / golem.getMaxHealth();
		if (ratio > 0.5f) return 1;
		return golem.getRandom().nextFloat() < 0.75f ? 2 : 3;
	}

	private final AbstractGolemEntity<?, ?> golem;

	private Vec3 start, dir;
	private double total;
	private int ticks;
	private boolean blocked;
	private int dashDone, maxDash;
	/** After a dash ends, the follow-up waits for the golem to be grounded again.
	 * [awaitTicks] caps the wait so a golem that never lands ends the charge. */
	private boolean awaitingLanding;
	private int awaitTicks;
	/** Set by [begin]; the launch effects fire on the next tick past the dash gap. */
	private boolean pendingLaunch;

	public HarbingerChargeGoal(AbstractGolemEntity<?, ?> golem, int lv, ChargeHelper.Modifier mod) {
		super(mod, lv);
		this.golem = golem;
		this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	public static boolean isCharging(AbstractGolemEntity<?, ?> golem) {
		return golem.isTransientFlag(KEY_ACTIVE);
	}

	@Override
	public boolean canUse() {
		if (golem.isRidingGolemCombo() || !golem.getPassengers().isEmpty() || golem.isInRangedMode())
			return false;
		if (EarthquakeHelper.isBusy(golem)) return false;
		golem.level().getGameTime();
		if (onCooldown(golem)) return false;
		var target = findTarget();
		if (target == null || !target.isAlive() || !golem.canAttack(target)) return false;
		if (!ChargeHelper.isTargetReachable(golem, target)) return false;
		double dist = golem.distanceTo(target);
		return dist <= RANGE;
	}

	@Override
	public void start() {
		ticks = 0;
		blocked = false;
		dashDone = 0;
		awaitingLanding = false;
		awaitTicks = 0;
		maxDash = maxDashFor(golem);
		golem.getNavigation().stop();
		golem.setTransientFlag(KEY_ACTIVE, true);
		EarthquakeHelper.setBusy(golem, true);
		// The cooldown is marked before the target lookup, so a start that finds no target still
		// uses it up.
		markUsed(golem);

		var target = findTarget();
		if (target == null) {
			// Setting blocked makes canContinueToUse fail, so the goal stops on the next check.
			blocked = true;
			return;
		}
		if (startBackstep(golem, target)) return;

		begin(target);
		launch();
	}

	private void begin(LivingEntity target) {
		this.ticks = 0;
		this.start = golem.position();
		this.pendingLaunch = true;
		var diff = target.getEyePosition().subtract(golem.getEyePosition());
		var flat = new Vec3(diff.x, 0, diff.z);
		// A target straight above or below has no horizontal offset, so the golem dashes straight
		// up or down instead.
		if (flat.lengthSqr() < 1.0e-8) {
			this.dir = diff.y >= 0 ? new Vec3(0, 1, 0) : new Vec3(0, -1, 0);
		} else if (diff.y > 2) {
			this.dir = diff.normalize();
		} else {
			this.dir = flat.normalize();
		}
		// The dash overshoots the target by 4 blocks. A target 10 away ends the dash 14 blocks
		// from start, compared squared as 196.
		this.total = golem.distanceTo(target) + 4;
		setFacing();
	}

	/** Smoke particles, prepare effect, sound and easter egg at the start of a dash. */
	private void launch() {
		ChargeHelper.spawnChargeParticles(golem, dir, ParticleTypes.SMOKE);
		GolemCataProxy.harbingerChargePrepare(golem);
		GolemCataProxy.harbingerChargeSound(golem);
		ChargeHelper.playChargeEasterEgg(golem);
	}

	private void setFacing() {
		// Turn the body along the dash direction; look at the target if there is one.
		float yaw = (float) (Mth.atan2(-dir.x, dir.z) * Mth.RAD_TO_DEG);
		golem.setYRot(yaw);
		golem.yBodyRot = yaw;
		// The previous-tick values are set too, so the turn snaps instead of being interpolated.
		golem.yRotO = yaw;
		golem.yBodyRotO = yaw;
		var tgt = golem.getTarget();
		if (tgt != null) golem.getLookControl().setLookAt(tgt, 30, 30);
		else {
			golem.yHeadRot = yaw;
			golem.yHeadRotO = yaw;
			golem.getLookControl().setLookAt(golem.getX() + dir.x * 4, golem.getEyeY(), golem.getZ() + dir.z * 4, 15, 20);
		}
	}

	@Override
	public boolean canContinueToUse() {
		return dashDone < maxDash && !blocked;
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
		// Backstep takes precedence over dashing.
		if (tickBackstep()) return;
		// A queued charge target restarts the dash chain at that target.
		if (pendingChargeTarget != null) {
			var t = pendingChargeTarget;
			pendingChargeTarget = null;
			ticks = 0;
			dashDone = 0;
			dashGap = 0;
			EarthquakeHelper.setBusy(golem, true);
			golem.setTransientFlag(KEY_ACTIVE, true);
			begin(t);
			launch();
			return;
		}
		ticks++;
		// Follow-up dashes wait here for landing, bounded by [LANDING_TIMEOUT].
		if (awaitingLanding) {
			if (!golem.onGround()) {
				// A golem still airborne after 60 ticks ends the whole charge.
				if (++awaitTicks > LANDING_TIMEOUT) {
					awaitingLanding = false;
					blocked = true;
				}
				return;
			}
			awaitingLanding = false;
			// Clear the melee delay on landing.
			golem.meleeGoal.clearDelay();
			// Apply the charge cooldown and start the gap before the next dash.
			ChargeHelper.addChargeCooldown(golem);
			startDashGap();
		}
		// Idle during the gap between dashes.
		if (tickDashGap()) return;
		if (pendingLaunch) {
			pendingLaunch = false;
			launch();
		}
		// Smoke particles every 4 ticks.
		if (ticks % 4 == 0) ChargeHelper.spawnChargeParticles(golem, dir, ParticleTypes.SMOKE);
		// End the charge when the golem can't move further.
		if (!ChargeHelper.moveOneTick(golem, dir, CLIMB_BOOST)) {
			blocked = true;
			return;
		}
		setFacing();
		// Hit everything targetable in the inflated box: 1.1× attack plus up to 5% of the
		// target's max health, raised by the shinguard and chestplate bonuses.
		var aabb = golem.getBoundingBox().inflate(0.5);
		for (var e : golem.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			float atk = (float) golem.getAttributeValue(Attributes.ATTACK_DAMAGE);
			// Example: attack 20 against a 200 HP target gives 22 + 10 = 32. The added part is
			// capped at 22 from 440 max HP upward.
			float dmg = atk * 1.1f + Math.min(atk * 1.1f, e.getMaxHealth() * 0.05f);
			float bonus = 1;
			if (golem.getItemBySlot(EquipmentSlot.LEGS).is(CataCompatRegistry.HARBINGER_SHINGUARD.get()))
				bonus += MGConfig.COMMON.chargeArmorBonus.get().floatValue();
			if (golem.getItemBySlot(EquipmentSlot.CHEST).is(CataCompatRegistry.MONSTROSITY_CHESTPLATE.get()))
				bonus += MGConfig.COMMON.monstrosityChargeBonus.get().floatValue();
			// Nothing here skips entities already hit earlier in the same dash.
			GolemCombatHelper.meleeHit(golem, e, golem.damageSources().mobAttack(golem), dmg * bonus);
		}
		// The dash ends on distance, compared squared, or at the tick cap when movement stalls
		// short of it.
		if (golem.position().distanceToSqr(start) >= total * total || ticks >= MAX_TICKS) {
			// The dash ends after covering its distance or after MAX_TICKS.
			nextDash();
		}
	}

	/**
	 * Chain the next dash if a valid target is in range, otherwise end the charge.
	 */
	private void nextDash() {
		dashDone++;
		if (dashDone >= maxDash) {
			blocked = true;
			return;
		}
		var target = findTarget();
		if (target == null || !target.isAlive() || !golem.canAttack(target)) {
			// Setting dashDone to maxDash also makes canContinueToUse fail when no target remains.
			dashDone = maxDash;
			blocked = true;
			return;
		}
		// begin records start here, where the dash ended, not where the golem lands. Its launch
		// effects fire only after landing and the dash gap.
		begin(target);
		// Wait for landing before the next dash.
		awaitingLanding = true;
		awaitTicks = 0;
	}

	private LivingEntity findTarget() {
		return ChargeHelper.findChargeTarget(golem, RANGE);
	}

}
