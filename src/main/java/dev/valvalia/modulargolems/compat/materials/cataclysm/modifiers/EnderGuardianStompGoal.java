/*
 * Golem AI goal for a grounded stomp. It starts only when the farthest targetable entity within 16
 * blocks is at least 5 blocks away and the cooldown has passed. The golem then stops, keeps
 * turning to face its target, and on tick 20 calls the proxy to raise fangs toward it. start()
 * stores the game time in persistent data, and both canUse() and getRemainingCooldown() measure
 * the 200-tick wait from that time.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;
import dev.valvalia.modulargolems.content.modifier.special.ICooldownSkill;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

// @formatter:off
public class EnderGuardianStompGoal extends Goal implements ICooldownSkill {
	protected String cooldownNameKey;
	/**
	 * Returns this so the name can be set while the goal is being built.
	 */
	public EnderGuardianStompGoal withName(String key) {
		this.cooldownNameKey = key;
		return this;
	}

	@Override
	public String getCooldownNameKey() {
		return cooldownNameKey;
	}

	@Override
	public int getRemainingCooldown(AbstractGolemEntity<?, ?> golem) {
		long time = golem.level().getGameTime();
		long last = golem.getPersistentData().getLong(KEY_TIME);
		// With the last stomp at 1000 and the time at 1150, 50 ticks remain; at 1300 the result
		// clamps to 0 instead of going negative.
		return (int) Math.max(0, last + COOLDOWN - time);
	}


	private static final String KEY_TIME = "EnderGuardianStompTime";
	private static final int MAX_TICKS = 22;
	private static final int COOLDOWN = 200;
	private static final int FIRE_TICK = 20; // ~1s wind-up before fangs erupt
	private static final double MIN_RANGE = 5.0;
	private static final double RANGE = 16;

	private final AbstractGolemEntity<?, ?> golem;
	private final int lv;
	/**
	 * Captured in start() and used as a fallback whenever the golem has no current target.
	 */
	private LivingEntity target;
	private int ticks;

	public EnderGuardianStompGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		this.golem = golem;
		this.lv = lv;
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		if (golem.isRidingGolemCombo() || !golem.getPassengers().isEmpty() || golem.isInRangedMode())
			return false;
		if (EarthquakeHelper.isBusy(golem)) return false; // shared exclusivity lock with other skills
		long time = golem.level().getGameTime();
		// A golem with no stored time reads 0 from the tag, so it passes this check once game time
		// reaches 200.
		if (time < golem.getPersistentData().getLong(KEY_TIME) + COOLDOWN) return false;
		// Stay grounded: never start a stomp mid-air.
		if (!golem.onGround()) return false;
		LivingEntity target = findTarget();
		if (target == null || !target.isAlive() ||!golem.canAttack(target)) return false;
		double dist = golem.distanceTo(target);
		// Targets nearer than 5 blocks rule the stomp out; both bounds are inclusive.
		return dist >= MIN_RANGE && dist <= RANGE;
	}

	@Override
	public void start() {
		this.target = findTarget();
		this.ticks = 0;
		golem.getNavigation().stop();
		golem.getPersistentData().putLong(KEY_TIME, golem.level().getGameTime());
		setFacing();
	}

	@Override
	public boolean canContinueToUse() {
		if (!golem.getPassengers().isEmpty() || golem.isRidingGolemCombo()) return false;
		// ticks reaches 22 on the 22nd tick and the goal ends, two ticks after the fangs fire on
		// tick 20.
		return ticks < MAX_TICKS && target != null;
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		ticks++;
		setFacing();
		if (ticks == FIRE_TICK) {
			LivingEntity target = golem.getTarget();
			// The golem's live target is preferred, but a dead one falls back to the target
			// captured at start, which may itself be dead by now.
			if (target == null || !target.isAlive()) target = this.target;
			GolemCataProxy.guardianStompFangs(golem, target);
		}
	}

	private void setFacing() {
		LivingEntity target = golem.getTarget();
		if (target == null) target = this.target;
		// With neither target present, the golem keeps its current facing.
		if (target == null) return;
		Vec3 dir = new Vec3(target.getX() - golem.getX(), 0, target.getZ() - golem.getZ()).normalize();
		// RAD_TO_DEG converts radians to degrees. With atan2(-x, z), a target due +X gives a yaw of
		// -90.
		float yaw = (float)(Mth.atan2(-dir.x, dir.z) * Mth.RAD_TO_DEG);
		golem.setYRot(yaw);
		golem.yBodyRot = yaw;
		golem.yHeadRot = yaw;
	}

	private LivingEntity findTarget() {
		LivingEntity ans = null;
		// best starts at 0 and the comparison is strict, so this picks the farthest entity; among
		// ties the first found wins, and an entity at distance exactly 0 is never chosen.
		double best = 0;
		AABB aabb = golem.getBoundingBox().inflate(RANGE);
		for (var e : golem.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			double dist = golem.distanceToSqr(e);
			// RANGE squared trims the corners of the cube search box to a 16-block sphere.
			if (dist > RANGE * RANGE) continue;
			if (dist > best) {
				best = dist;
				ans = e;
			}
		}
		return ans;
	}

}
// @formatter:on
