/*
 * Runs a golem's straight-line charge. canUse looks for a target in range, and start marks the
 * golem busy and flagged, then either hands off to a backstep or calls begin to fix a flat
 * direction and travel distance toward the target. Each tick moves the golem one step along that
 * direction, keeps it facing the dash and damages targetable living entities in a slightly
 * inflated box. When the distance or tick cap is reached, nextDash either ends the goal or queues
 * a second dash toward a freshly found target after a gap. canContinueToUse reads the dash count
 * and blocked flag that these steps set.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.cloud;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMCompatRegistry;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BaseChargeGoal;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;
import dev.valvalia.modulargolems.util.GolemCombatHelper;
import dev.valvalia.modulargolems.util.GolemTargetUtil;
import dev.valvalia.modulargolems.util.SkillSound;

import java.util.EnumSet;

import net.miauczel.legendary_monsters.Particle.custom.Circle;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Cloud charge: straight dash damaging targets; dashes twice with the Cloud chest or at or below 25% health,
 * recomputing the target for the second dash. */
public class CloudChargeAttackGoal extends BaseChargeGoal {

	/**
	 * Transient flag set while the charge runs; CloudChargeModifier reads it through isCharging to
	 * cut incoming damage.
	 */
	public static final String KEY_ACTIVE = "CloudCharging";

	public static boolean isCharging(AbstractGolemEntity<?, ?> golem) {
		return golem.isTransientFlag(KEY_ACTIVE);
	}

	private final AbstractGolemEntity<?, ?> golem;

	private Vec3 start, dir;
	private double total;
	private int ticks;
	private boolean blocked;
	private int dashDone, maxDash;
	private LivingEntity pendingDashTarget;

	public CloudChargeAttackGoal(AbstractGolemEntity<?, ?> golem, int lv, ChargeHelper.Modifier mod) {
		super(mod, lv);
		this.golem = golem;
		setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	/**
	 * Gives 2 with the Cloud chest, otherwise MAX_DASH when health is at or below
	 * EXTRA_DASH_HEALTH of max, else 1; e.g. max 200 and health 50 gives 50 <= 50, so MAX_DASH.
	 */
	public static int maxDashFor(AbstractGolemEntity<?, ?> golem) {
		// Cloud chest: always double dash.
		if (LMArmorHelper.cloudChest(golem)) return 2;
		return golem.getHealth() <= golem.getMaxHealth() * CloudChargeModifier.EXTRA_DASH_HEALTH ? CloudChargeModifier.MAX_DASH : 1;
	}

	public boolean canUse() {
		LivingEntity target = ChargeHelper.findChargeTarget(golem, CloudChargeModifier.MAX_RANGE);
		return canUseCharge(golem, target, CloudChargeModifier.MIN_RANGE, CloudChargeModifier.MAX_RANGE);
	}

	@Override
	public void start() {
		ticks = 0;
		blocked = false;
		dashDone = 0;
		// Read once per use, so health dropping mid-charge does not add a dash to this use.
		maxDash = maxDashFor(golem);
		golem.getNavigation().stop();
		golem.setTransientFlag(KEY_ACTIVE, true);
		EarthquakeHelper.setBusy(golem, true);
		markUsed(golem);
		LivingEntity target = ChargeHelper.findChargeTarget(golem, CloudChargeModifier.MAX_RANGE);
		// With no target the goal is blocked, so canContinueToUse ends it at the next check.
		if (target == null) { blocked = true; return; }
		// When a backstep starts, begin is skipped here and tick starts the dash once
		// pendingChargeTarget is set.
		if (startBackstep(golem, target)) return;
		begin(target);
	}

	private void begin(LivingEntity target) {
		ticks = 0;
		start = golem.position();
		// Direction is horizontal only and normalized; the dash overshoots the target by 4 blocks,
		// e.g. a target 10 away gives total 14.
		dir = new Vec3(target.getX() - golem.getX(), 0, target.getZ() - golem.getZ()).normalize();
		total = golem.distanceTo(target) + 4;
		setFacing();
		ChargeHelper.playChargeEasterEgg(golem);
		SkillSound.playChargeOnly(golem, SoundEvents.PLAYER_ATTACK_SWEEP, 3, 0.25f);
	}

	/** Lock the golem's body + head to the dash direction every charge tick. */
	private void setFacing() {
		// RAD_TO_DEG converts radians to degrees. atan2(-x, z) follows the yaw convention where 0
		// faces +Z, so dir (0, 0, 1) gives yaw 0.
		float yaw = (float) (Mth.atan2(-dir.x, dir.z) * Mth.RAD_TO_DEG);
		golem.setYRot(yaw); golem.yBodyRot = yaw; golem.yRotO = yaw; golem.yBodyRotO = yaw;
		LivingEntity tgt = golem.getTarget();
		if (tgt != null) golem.getLookControl().setLookAt(tgt, 30, 30);
		else { golem.yHeadRot = yaw; golem.yHeadRotO = yaw; }
	}

	@Override
	public boolean canContinueToUse() {
		return dashDone < maxDash && !blocked;
	}

	@Override
	public void stop() {
		finishCharge(golem, KEY_ACTIVE);
	}

	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		if (tickBackstep()) return;
		// After a backstep the busy and active flags are set again before the dash begins, and
		// ticks resets so the MAX_TICKS cap counts from here.
		if (pendingChargeTarget != null) {
			LivingEntity t = pendingChargeTarget;
			pendingChargeTarget = null;
			ticks = 0;
			EarthquakeHelper.setBusy(golem, true);
			golem.setTransientFlag(KEY_ACTIVE, true);
			begin(t);
			return;
		}
		// Nothing moves during the gap; at zero the queued target is used only if still alive and
		// attackable, else the goal ends.
		if (tickDashGap()) {
			if (dashGap == 0 && pendingDashTarget != null) {
				LivingEntity t = pendingDashTarget; pendingDashTarget = null;
				if (t.isAlive() && golem.canAttack(t)) begin(t);
				else { dashDone = maxDash; blocked = true; }
			}
			return;
		}
		ticks++;
		// If the golem cannot advance this tick, the whole charge ends rather than waiting.
		if (!ChargeHelper.moveOneTick(golem, dir)) { blocked = true; return; }
		setFacing();
		spawnChargeRing(golem);
		AABB aabb = golem.getBoundingBox().inflate(0.5);
		DamageSource src = golem.damageSources().mobAttack(golem);
		float mult = LMArmorHelper.legsMult(golem, LMCompatRegistry.CLOUD_SHINGUARD.get());
		for (LivingEntity e : golem.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			// 22 plus 3% of the victim's max health, times the shinguard multiplier; e.g. 100 max
			// health and multiplier 1 gives 25. Victims still in the box are hit again on later
			// ticks, subject to their own hurt handling.
			float dmg = (22 + e.getMaxHealth() * 0.03f) * mult;
			boolean hit = e.hurt(src, dmg);
			// The shield is broken even when hurt returned false, and push and sound follow only a
			// landed hit.
			GolemCombatHelper.breakShield(golem, e, src);
			if (hit) {
				ChargeHelper.pushChargeTarget(golem, e, dir);
				SkillSound.playChargeOnly(golem, SoundEvents.ANVIL_PLACE, 2, 1.0f);
			}
		}
		// Squared distances avoid a square root; MAX_TICKS ends a dash that never covers total.
		if (golem.position().distanceToSqr(start) >= total * total || ticks >= CloudChargeModifier.MAX_TICKS)
			nextDash();
	}

	/**
	 * Setting dashDone to maxDash together with blocked makes canContinueToUse false on the next
	 * check.
	 */
	private void nextDash() {
		dashDone++;
		if (dashDone >= maxDash) { blocked = true; return; }
		// Recompute target/direction for the next dash.
		LivingEntity target = ChargeHelper.findChargeTarget(golem, CloudChargeModifier.MAX_RANGE);
		if (target != null && target.isAlive() && golem.canAttack(target)) {
			startDashGap();
			pendingDashTarget = target;
		} else { dashDone = maxDash; blocked = true; }
	}

	/** Ring particle at the golem's mid-height, oriented by its yaw. */
	public static void spawnChargeRing(AbstractGolemEntity<?, ?> golem) {
		// Degrees to radians with the sign flipped and a 180-degree offset; particles are sent
		// only from the server level.
		float yaw = (float) Math.toRadians(-golem.getYRot() + 180);
		double x = golem.getX(), y = golem.getY() + golem.getBbHeight() * 0.5, z = golem.getZ();
		if (golem.level() instanceof ServerLevel sl) {
			sl.sendParticles(new Circle.RingData(yaw, 0f, 30, 1f, 1f, 1f, 1f, 40f, false, Circle.EnumRingBehavior.GROW_THEN_SHRINK),
					 x, y, z, 1, 0, 0, 0, 0f);
		}
	}
}
