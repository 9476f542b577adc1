/*
 * Runs a predicted teleport-and-hug on a 30-tick timeline. start records the target's X and Z and
 * stamps KEY_TIME with the game time, which canUse and getRemainingCooldown both read as the
 * cooldown start. Every tick the golem turns to face the target. On the server, tick 14 turns the
 * target's movement since start into a predicted spot, ticks 14 to 20 mark that spot with
 * particles, tick 20 teleports there and tick 22 calls hugMe and guardianHugFX. The goal claims no
 * flags, so other goals holding MOVE or LOOK are not blocked, while setFacing overrides the
 * rotation every tick.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;
import dev.valvalia.modulargolems.content.modifier.special.ICooldownSkill;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class EnderGuardianHugGoal extends Goal implements ICooldownSkill {

	protected String cooldownNameKey;

	/**
	 * Returns this for chaining; cooldownNameKey stays null until this is called.
	 */
	public EnderGuardianHugGoal withName(String key) {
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
		// Example: last use at 1000, level 1 (cooldown 200) and game time 1150 give 1000 + 200 -
		// 1150 = 50 ticks left; once the cooldown has passed, the result clamps to 0.
		return (int) Math.max(0, last + this.cooldown() - time);
	}

	private static final String KEY_TIME = "EnderGuardianHugTime";

	private static final int MAX_TICKS = 30;
	private static final int COOLDOWN = 200;
	private static final int COOLDOWN_PER_LEVEL = 100;
	private static final int CALC_TICK = 14;
	private static final int TP_TICK = 20;
	private static final int HIT_TICK = 22;
	private static final double MAX_RANGE = 32;

	private final AbstractGolemEntity<?, ?> golem;
	private final int lv;

	private int ticks;
	private double startX, startZ, predX, predY, predZ;
	private boolean valid;

	public EnderGuardianHugGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		this.golem = golem;
		this.lv = lv;
		setFlags(EnumSet.noneOf(Flag.class));
	}

	@Override
	public boolean canUse() {
		if (golem.isRidingGolemCombo() || !golem.getPassengers().isEmpty() || golem.isInRangedMode()) return false;
		if (EarthquakeHelper.isBusy(golem)) return false;
		long time = golem.level().getGameTime();
		if (time < golem.getPersistentData().getLong(KEY_TIME) + cooldown()) return false;
		if (!golem.onGround()) return false;
		LivingEntity target = golem.getTarget();
		if (target == null || !target.isAlive() || !golem.canAttack(target)) return false;
		double dist = golem.distanceTo(target);
		return dist <= MAX_RANGE;
	}

	@Override
	public void start() {
		ticks = 0;
		valid = false;
		LivingEntity target = golem.getTarget();
		if (target != null) {
			startX = target.getX();
			startZ = target.getZ();
		}
		// The stamp is written at start rather than at the hug, so the cooldown runs even if a
		// passenger or combo ride cuts the goal short.
		golem.getPersistentData().putLong(KEY_TIME, golem.level().getGameTime());
		setFacing();
	}

	@Override
	public boolean canContinueToUse() {
		return golem.getPassengers().isEmpty() && !golem.isRidingGolemCombo() && ticks < MAX_TICKS;
	}

	@Override
	public void stop() {
		valid = false;
		
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	@Override
	public void tick() {
		ticks++;
		setFacing();
		// On the client only the tick count and facing advance; prediction, markers, teleport and
		// hug happen on the server.
		if (golem.level().isClientSide()) return;
		var target = golem.getTarget();
		if (ticks == CALC_TICK && target != null && target.isAlive()) {
			// average target velocity since start
			double vx = (target.getX() - startX) / CALC_TICK;
			double vz = (target.getZ() - startZ) / CALC_TICK;
			// predicted position 6 ticks ahead
			predX = target.getX() + 6.0 * vx;
			predZ = target.getZ() + 6.0 * vz;
			// Height is the target's current Y, with no prediction and no clamp.
			predY = target.getY();
			// clamp to MAX_RANGE
			double dx = predX - golem.getX();
			double dz = predZ - golem.getZ();
			double distance = Math.sqrt(dx * dx + dz * dz);
			// Only the horizontal offset is clamped: dx = 30 and dz = 40 give a distance of 50,
			// scaled to 19.2 and 25.6 so the spot lies exactly 32 blocks away.
			if (distance > MAX_RANGE) {
				predX = golem.getX() + dx / distance * MAX_RANGE;
				predZ = golem.getZ() + dz / distance * MAX_RANGE;
			}
			// valid is set only if the target was alive at tick 14; otherwise no markers or
			// teleport follow, but tick 22 still calls hugMe.
			valid = true;
		}
		if (valid && ticks >= CALC_TICK && ticks <= TP_TICK) {
			// mark the landing spot
			if (golem.level() instanceof ServerLevel serverLevel) {
				for (int i = 0; i < 8; i++) {
					double angle = golem.getRandom().nextDouble() * Math.PI * 2;
					serverLevel.sendParticles(ParticleTypes.END_ROD, predX + Math.cos(angle) * 2,
							predY + 0.3 + golem.getRandom().nextDouble(), predZ + Math.sin(angle) * 2, 1, 0, 0, 0, 0);
				}
			}
		}
		if (ticks == TP_TICK && valid) {
			golem.teleportTo(predX, predY, predZ);
			valid = false;
		}
		if (ticks == HIT_TICK) {
			// The target is read again here, so it can differ from the one whose movement was
			// predicted.
			var hugTarget = golem.getTarget();
			GolemCataProxy.hugMe(golem, hugTarget);
			GolemCataProxy.guardianHugFX(golem);
		}
	}

	private int cooldown() {
		// Level 1 gives 200 ticks, level 2 gives 100, and level 3 and above give 0.
		return Math.max(0, COOLDOWN - (lv - 1) * COOLDOWN_PER_LEVEL);
	}


	private void setFacing() {
		LivingEntity target = golem.getTarget();
		if (target == null)
			return;
		Vec3 dir = new Vec3(target.getX() - golem.getX(), 0, target.getZ() - golem.getZ()).normalize();
		// RAD_TO_DEG converts radians to degrees. atan2(-x, z) matches entity yaw: facing +Z gives
		// 0, facing -X gives 90.
		float yaw = (float) (Mth.atan2(-dir.x, dir.z) * Mth.RAD_TO_DEG);
		golem.setYRot(yaw);
		golem.yBodyRot = yaw;
		golem.yHeadRot = yaw;
	}

}
