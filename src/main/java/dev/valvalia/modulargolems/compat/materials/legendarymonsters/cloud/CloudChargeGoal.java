/*
 * Runs a golem AI skill that dashes in a straight horizontal line toward a nearby target up to
 * twice, striking every targetable living entity it touches. canUse checks mount and ranged state,
 * the shared earthquake busy flag, cooldown and a reachable target within RANGE. start either
 * begins a dash or hands off to a backstep, and tick then picks the dash up from
 * pendingChargeTarget. Each dash tick moves, refaces, draws a ring and deals damage; nextDash ends
 * the goal or schedules the next dash after a gap. The goal stops when blocked is set or dashDone
 * reaches maxDash.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.cloud;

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

public class CloudChargeGoal extends BaseChargeGoal {
	public static final String KEY_ACTIVE = "CloudCharging";
	/**
	 * Dashes per activation; start copies this into maxDash, which canContinueToUse compares
	 * against dashDone.
	 */
	public static final int MAX_DASH = 2;

	/**
	 * Tick cap per dash, checked alongside the distance test so a dash still ends when movement
	 * stalls short of total.
	 */
	private static final int MAX_TICKS = 60; // 3s

	private static final double RANGE = 16;

	private final AbstractGolemEntity<?, ?> golem;
	/**
	 * start and dir are reset by begin for each dash; total is how far from start the golem must
	 * get before that dash is done.
	 */
	private Vec3 start, dir;
	private double total;
	private int ticks;
	/**
	 * Once set, canContinueToUse returns false whatever dashes remain.
	 */
	private boolean blocked;

	private int dashDone;
	private int maxDash;
	/**
	 * Chosen by nextDash and used only when the dash gap counts down to zero.
	 */
	private LivingEntity pendingDashTarget;

	public CloudChargeGoal(AbstractGolemEntity<?, ?> golem, int lv, ChargeHelper.Modifier mod) {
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
		// Won't start while the earthquake busy flag is already set, because start sets that same
		// flag for itself.
		if (EarthquakeHelper.isBusy(golem)) return false;
		if (onCooldown(golem)) return false;
		LivingEntity target = findTarget();
		if (target == null || !target.isAlive() || !golem.canAttack(target)) return false;
		if (!ChargeHelper.isTargetReachable(golem, target)) return false;
		return golem.distanceTo(target) <= RANGE;
	}

	@Override
	public void start() {
		ticks = 0;
		blocked = false;
		dashDone = 0;
		maxDash = MAX_DASH;
		golem.getNavigation().stop();
		golem.setTransientFlag(KEY_ACTIVE, true);
		EarthquakeHelper.setBusy(golem, true);
		markUsed(golem);
		LivingEntity target = findTarget();
		if (target == null) {
			blocked = true;
			return;
		}
		// When a backstep begins, the dash is deferred, and tick later starts it from
		// pendingChargeTarget.
		if (startBackstep(golem, target)) return;
		begin(target);
	}

	private void begin(LivingEntity target) {
		ticks = 0;
		start = golem.position();
		// Y is zeroed so the dash stays level; a target 3 blocks east and 4 south gives dir (0.6,
		// 0, 0.8).
		dir = new Vec3(target.getX() - golem.getX(), 0, target.getZ() - golem.getZ()).normalize();
		// Overshoots the target by 4 blocks: a target 10 away gives total 14, so tick ends the
		// dash at squared distance 196.
		total = golem.distanceTo(target) + 4;
		setFacing();
		ChargeHelper.playChargeEasterEgg(golem);
		SkillSound.playChargeOnly(golem, SoundEvents.PLAYER_ATTACK_SWEEP, 3f, 0.25f);
	}

	private void setFacing() {
		// Uses the yaw convention atan2(-x, z): dir (0,0,1) gives 0 degrees and (1,0,0) gives -90.
		float yaw = (float) (Mth.atan2(-dir.x, dir.z) * Mth.RAD_TO_DEG);
		golem.setYRot(yaw);
		golem.yBodyRot = yaw;
		// Old-rotation fields are set too, so the body doesn't interpolate from its previous
		// heading.
		golem.yRotO = yaw;
		golem.yBodyRotO = yaw;
		LivingEntity tgt = golem.getTarget();
		if (tgt != null) {
			// With a target the head keeps tracking it; without one the head snaps to the dash
			// heading.
			golem.getLookControl().setLookAt(tgt, 30F, 30F);
		} else {
			golem.yHeadRot = yaw;
			golem.yHeadRotO = yaw;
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
		if (tickBackstep()) return;
		// A deferred target starts its dash here, with the busy and active flags set again first.
		if (pendingChargeTarget != null) {
			LivingEntity t = pendingChargeTarget;
			pendingChargeTarget = null;
			ticks = 0;
			EarthquakeHelper.setBusy(golem, true);
			golem.setTransientFlag(KEY_ACTIVE, true);
			begin(t);
			return;
		}
		// No movement happens during the gap; at zero the stored target is checked again before
		// the next dash.
		if (tickDashGap()) {
			if (dashGap == 0 && pendingDashTarget != null) {
				LivingEntity t = pendingDashTarget;
				pendingDashTarget = null;
				if (t.isAlive() && golem.canAttack(t)) begin(t);
				else { dashDone = maxDash; blocked = true; }
			}
			return;
		}
		ticks++;
		// When the step fails, the goal ends instead of pushing on.
		if (!ChargeHelper.moveOneTick(golem, dir)) { blocked = true; return; }
		setFacing();
		spawnChargeRing();
		// Hits reach 0.5 blocks past the golem's own box on every side.
		AABB aabb = golem.getBoundingBox().inflate(0.5);
		DamageSource src = golem.damageSources().mobAttack(golem);
		for (LivingEntity e : golem.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			// 22 flat plus 3% of max health: a 200-health target takes 28.
			float dmg = 22f + e.getMaxHealth() * 0.03f;
			boolean hit = e.hurt(src, dmg);
			// shields are broken whether or not the hit landed
			GolemCombatHelper.breakShield(golem, e, src);
			if (hit) SkillSound.playChargeOnly(golem, SoundEvents.ANVIL_PLACE, 2f, 1f);
		}
		// Compares squared distances to avoid a square root.
		if (golem.position().distanceToSqr(start) >= total * total || ticks >= MAX_TICKS) {
			nextDash();
		}
	}

	private void nextDash() {
		dashDone++;
		if (dashDone >= maxDash) { blocked = true; return; }
		LivingEntity target = findTarget();
		// Setting dashDone to maxDash as well as blocked ends the goal when no valid follow-up
		// target exists.
		if (target == null || !target.isAlive() || !golem.canAttack(target)) { dashDone = maxDash; blocked = true; return; }
		// wait out the gap, then dash again at the newly picked target
		startDashGap();
		pendingDashTarget = target;
	}

	private void spawnChargeRing() {
		// Ring yaw is the negated golem yaw turned by 180 degrees, in radians.
		float yaw = (float) Math.toRadians(-golem.getYRot() + 180);
		double x = golem.getX();
		double y = golem.getY() + golem.getBbHeight() * 0.5;
		double z = golem.getZ();
		if (golem.level() instanceof ServerLevel serverLevel) {
			serverLevel.sendParticles(new Circle.RingData(yaw, 0.0F, 30, 1.0F,
					1.0F, 1.0F, 1.0F, 40.0F, false, Circle.EnumRingBehavior.GROW_THEN_SHRINK), x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
		}
	}

	private LivingEntity findTarget() {
		// Shared by canUse, start and nextDash, so all three use the same RANGE-limited search.
		return ChargeHelper.findChargeTarget(golem, RANGE);
	}
}
