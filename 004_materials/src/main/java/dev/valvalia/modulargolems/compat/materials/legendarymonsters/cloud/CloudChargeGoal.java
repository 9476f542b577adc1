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

/**
 * Charge skill that lunges at targets up to MAX_DASH times per activation, with a gap between
 * lunges, and damages targets it touches.
 */
public class CloudChargeGoal extends BaseChargeGoal {

	public static final String KEY_ACTIVE = "CloudCharging";
	private static final int MAX_TICKS = 60;
	private static final double RANGE = 16;
	private final AbstractGolemEntity<?, ?> golem;
	private Vec3 start, dir;
	private double total;
	private int ticks;
	private boolean blocked;

	/** Consecutive lunge charges per activation. */
	public static final int MAX_DASH = 2;
	private int dashDone;
	private int maxDash;
	/** Queued second dash; started only after a gap so dashes never overlap. */
	private net.minecraft.world.entity.LivingEntity pendingDashTarget;

	public CloudChargeGoal(AbstractGolemEntity<?, ?> golem, int lv, ChargeHelper.Modifier mod) {
		super(mod, lv);
		this.golem = golem;
		this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	public static boolean isCharging(AbstractGolemEntity<?, ?> golem) {
		return golem.isTransientFlag(KEY_ACTIVE);
	}

	@Override
	public boolean m_8036_() {
		// Starts only when the golem is free and a reachable live target is within RANGE.
		if (golem.isRidingGolemCombo() || !golem.m_20197_().isEmpty() || golem.isInRangedMode()) return false;
		if (EarthquakeHelper.isBusy(golem)) return false;
		if (onCooldown(golem)) return false;
		var t = findTarget();
		if (t == null || !t.m_6084_() || !golem.m_6779_(t)) return false;
		if (!ChargeHelper.isTargetReachable(golem, t)) return false;
		return golem.m_20270_(t) <= RANGE;
	}

	@Override
	public void m_8056_() {
		ticks = 0;
		blocked = false;
		dashDone = 0;
		maxDash = MAX_DASH;
		golem.m_21573_().m_26573_();
		golem.setTransientFlag(KEY_ACTIVE, true);
		EarthquakeHelper.setBusy(golem, true);
		// Cooldown starts here, so it applies even if no lunge follows.
		markUsed(golem);

		var t = findTarget();
		// With no target, blocked makes the continue check fail at once.
		if (t == null) {
			blocked = true;
			return;
		}
		// backstep first; the lunge begins only after the hop completes
		if (startBackstep(golem, t)) return;
		begin(t);
	}

	private void begin(net.minecraft.world.entity.LivingEntity t) {
		ticks = 0;
		start = golem.m_20182_();
		dir = new Vec3(t.m_20185_() - golem.m_20185_(), 0, t.m_20189_() - golem.m_20189_()).m_82541_();
		// The lunge overshoots by 4 blocks; a target 10 away gives a 14-block run, unless
		// MAX_TICKS cuts it short.
		total = golem.m_20270_(t) + 4F;
		setFacing();
		ChargeHelper.playChargeEasterEgg(golem);
		SkillSound.playChargeOnly(golem, SoundEvents.f_12317_, 3f, 0.25f);
	}

	private void setFacing() {
		// Converts the direction to a yaw in degrees.
		float yaw = (float) (Mth.m_14136_(-dir.f_82479_, dir.f_82481_) * 57.2957763671875D);
		golem.m_146922_(yaw);
		golem.f_20883_ = yaw;
		golem.f_19859_ = yaw;
		golem.f_20884_ = yaw;
		var tgt = golem.m_5448_();
		if (tgt != null) golem.m_21563_().m_24960_(tgt, 30F, 30F);
		else {
			golem.f_20885_ = yaw;
			golem.f_20886_ = yaw;
		}
	}

	@Override
	public boolean m_8045_() {
		return dashDone < maxDash && !blocked;
	}

	@Override
	public void m_8041_() {
		finishCharge(golem, KEY_ACTIVE);
	}

	@Override
	public boolean m_183429_() {
		return true;
	}

	@Override
	public void m_8037_() {
		if (tickBackstep()) return;
		// A queued target starts its lunge here; ticks and both flags are set again first.
		if (pendingChargeTarget != null) {
			var t = pendingChargeTarget;
			pendingChargeTarget = null;
			ticks = 0;
			EarthquakeHelper.setBusy(golem, true);
			golem.setTransientFlag(KEY_ACTIVE, true);
			begin(t);
			return;
		}
		if (tickDashGap()) {
			if (dashGap == 0 && pendingDashTarget != null) {
				var t = pendingDashTarget;
				pendingDashTarget = null;
				// The target is checked again because it may have died during the gap; otherwise
				// the goal ends.
				if (t.m_6084_() && golem.m_6779_(t)) {
					begin(t);
				} else {
					dashDone = maxDash;
					blocked = true;
				}
			}
			return;
		}
		ticks++;
		// A failed move ends every remaining dash, not just this one.
		if (!ChargeHelper.moveOneTick(golem, dir)) {
			blocked = true;
			return;
		}
		setFacing();
		spawnChargeRing();
		final AABB aabb = golem.m_20191_().m_82400_(0.5);
		DamageSource src = golem.m_269291_().m_269333_(golem);
		for (var e : golem.m_9236_().m_45976_(LivingEntity.class, aabb)) {
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			// Damage grows with the target's value; at 200 it is 22 + 6 = 28.
			float dmg = 22F + e.m_21233_() * 0.03F;
			boolean hit = e.m_6469_(src, dmg);
			// The shield break runs even when the damage was not applied.
			GolemCombatHelper.breakShield(golem, e, src);
			if (hit) {
				SkillSound.playChargeOnly(golem, SoundEvents.f_11669_, 2f, 1f);
			}
		}
		// Squared distances avoid a square root; MAX_TICKS ends a lunge that stalls.
		if (golem.m_20182_().m_82557_(start) >= total * total || ticks >= MAX_TICKS) {
			nextDash();
		}
	}

	/** Another lunge at a fresh target if dashes remain, else end. */
	private void nextDash() {
		dashDone++;
		if (dashDone >= maxDash) {
			blocked = true;
			return;
		}
		var t = findTarget();
		if (t != null && t.m_6084_() && golem.m_6779_(t)) {
			startDashGap();
			pendingDashTarget = t;
		} else {
			dashDone = maxDash;
			blocked = true;
		}
	}

	private void spawnChargeRing() {
		float y = (float) Math.toRadians(-golem.m_146908_() + 180F);
		double x = golem.m_20185_();
		double yy = golem.m_20186_() + golem.m_20206_() * 0.5;
		double zz = golem.m_20189_();
		if (golem.m_9236_() instanceof ServerLevel sl) {
			sl.m_8767_(new Circle.RingData(y, 0, 30, 1, 1, 1, 1, 40, false, Circle.EnumRingBehavior.GROW_THEN_SHRINK), x, yy, zz, 1, 0, 0, 0, 0);
		}
	}

	private net.minecraft.world.entity.LivingEntity findTarget() {
		return ChargeHelper.findChargeTarget(golem, RANGE);
	}
}
