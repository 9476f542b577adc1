/*
 * A golem charge made of up to three straight horizontal dashes against a target within 16 blocks.
 * canUse rejects ridden, riding-combo, ranged-mode, earthquake-busy and cooling-down golems. start
 * marks the cooldown and sets the active and busy flags, then either backsteps first or begins a
 * dash. tick moves the golem one step along the locked direction and damages targetable entities
 * it touches. Once a dash covers its length or 60 ticks, nextDash waits a gap and retargets. The
 * goal ends when blocked is set or all dashes are done, and stop clears the state through
 * finishCharge.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.compat.materials.cataclysm.CataCompatRegistry;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BaseChargeGoal;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;
import dev.valvalia.modulargolems.init.GolemParticles;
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

public class MaledictusChargeGoal extends BaseChargeGoal {

	public static final String KEY_ACTIVE = "MaledictusCharging";
	private static final String KEY_TIME = "MaledictusChargeTime";
	private static final int MAX_TICKS = 60;
	private static final double RANGE = 16D;
	public static final int MAX_DASH = 3;

	/**
	 * The shinguard in the legs slot always grants three dashes. Otherwise fewer health means more
	 * dashes: at 30 of 100 health the ratio is 0.3, which gives 2.
	 */
	public static int maxDashFor(AbstractGolemEntity<?, ?> golem) {
		if (golem.getItemBySlot(EquipmentSlot.LEGS).is(CataCompatRegistry.MALEDICTUS_SHINGUARD.get()))
			return MAX_DASH;
		float ratio = golem.getHealth() / golem.getMaxHealth();
		if (ratio <= 0.25f) return MAX_DASH;
		if (ratio <= 0.5f) return 2;
		return 1;
	}

	private final AbstractGolemEntity<?, ?> golem;

	/**
	 * These fields describe the current dash: its start point, locked direction, length and tick
	 * count.
	 */
	private Vec3 start;
	private Vec3 dir;
	private double total;
	private int ticks;
	private boolean blocked;
	private int dashDone;
	private int maxDash;
	/**
	 * This holds the target chosen for the next dash while the gap between dashes runs.
	 */
	private LivingEntity pendingTarget;

	public MaledictusChargeGoal(AbstractGolemEntity<?, ?> golem, int lv, ChargeHelper.Modifier mod) {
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
		if (onCooldown(golem)) return false;
		LivingEntity target = this.findTarget();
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
		maxDash = maxDashFor(golem);
		golem.getNavigation().stop();
		golem.setTransientFlag(KEY_ACTIVE, true);
		EarthquakeHelper.setBusy(golem, true);
		markUsed(golem);
		// The target is searched again here because it may have changed since canUse. With none
		// found, the goal ends at once through blocked.
		LivingEntity target = this.findTarget();
		if (target == null) {
			blocked = true;
			return;
		}
		// When a backstep starts, no dash begins here. tick begins it later through
		// pendingChargeTarget.
		if (startBackstep(golem, target)) return;
		begin(target);
	}

	private void begin(LivingEntity target) {
		ticks = 0;
		start = golem.position();
		// The y component is zeroed so every dash stays level.
		dir = new Vec3(target.getX() - golem.getX(), 0, target.getZ() - golem.getZ()).normalize();
		// Each dash overshoots the target by 4 blocks. A target 6 blocks away gives a dash length
		// of 10.
		total = golem.distanceTo(target) + 4F;
		setFacing();
		ChargeHelper.spawnChargeParticles(golem, dir, ParticleTypes.SOUL);
		GolemCataProxy.summonSoulRing(golem);
		GolemCataProxy.maledictusShortRoar(golem);
		GolemCataProxy.maledictusChargeSound(golem);
		ChargeHelper.playChargeEasterEgg(golem);
	}

	private void setFacing() {
		// Yaw follows atan2(-x, z) in degrees, so +z gives 0 and -x gives 90. Writing both the
		// current and the old rotations applies it without interpolating from the last frame.
		float yaw = (float) (Mth.atan2(-dir.x, dir.z) * (180F / (float) Math.PI));
		golem.setYRot(yaw);
		golem.yBodyRot = yaw;
		golem.yRotO = yaw;
		golem.yBodyRotO = yaw;
		// With a target, the head tracks it. Without one, the head is pinned to the dash yaw and
		// looks 4 blocks ahead.
		LivingEntity tgt = golem.getTarget();
		if (tgt != null) {
			golem.getLookControl().setLookAt(tgt, 30F, 30F);
		} else {
			golem.yHeadRot = yaw;
			golem.yHeadRotO = yaw;
			golem.getLookControl().setLookAt(golem.getX() + dir.x * 4, golem.getEyeY(), golem.getZ() + dir.z * 4, 15F, 20F);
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
		// Once the backstep hands over a target, the gap is reset and the active and busy flags
		// are set again before the dash begins.
		if (pendingChargeTarget != null) {
			LivingEntity t = pendingChargeTarget;
			pendingChargeTarget = null;
			ticks = 0;
			dashGap = 0;
			EarthquakeHelper.setBusy(golem, true);
			golem.setTransientFlag(KEY_ACTIVE, true);
			begin(t);
			return;
		}
		// While the gap runs the golem does not move. When the gap hits zero, a still-valid
		// pending target starts the next dash, and an invalid one ends the charge.
		if (tickDashGap()) {
			if (dashGap == 0 && pendingTarget != null) {
				LivingEntity t = pendingTarget;
				pendingTarget = null;
				if (t.isAlive() && golem.canAttack(t)) {
					begin(t);
				} else {
					dashDone = maxDash;
					blocked = true;
				}
			}
			return;
		}
		ticks++;
		GolemCataProxy.summonSoulRing(golem);
		GolemParticles.spawnAfterimage(golem);
		if (ticks % 4 == 0) ChargeHelper.spawnChargeParticles(golem, dir, ParticleTypes.SOUL);
		// Failing to move a step ends the whole charge, not just this dash.
		if (!ChargeHelper.moveOneTick(golem, dir)) {
			blocked = true;
			return;
		}
		setFacing();
		AABB aabb = golem.getBoundingBox().inflate(0.5);
		for (LivingEntity e : golem.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			float atk = (float) golem.getAttributeValue(Attributes.ATTACK_DAMAGE);
			// Damage is 1.1 times attack plus at most another 1.1 times attack, capped at 5% of
			// the victim's max health. For attack 10 against 100 max health, that is 11 + 5 = 16.
			// A chestplate with a configured bonus of 0.5 raises it to 24.
			float dmg = atk * 1.1f + Math.min(atk * 1.1f, e.getMaxHealth() * 0.05f);
			float bonus = 1.0f;
			if (golem.getItemBySlot(EquipmentSlot.CHEST).is(CataCompatRegistry.MONSTROSITY_CHESTPLATE.get())) {
				bonus += MGConfig.COMMON.monstrosityChargeBonus.get().floatValue();
			}
			dmg *= bonus;
			GolemCombatHelper.meleeHit(golem, e, golem.damageSources().mobAttack(golem), dmg);
		}
		// Comparing squared distances avoids a square root.
		if (golem.position().distanceToSqr(start) >= total * total || ticks >= MAX_TICKS) {
			nextDash();
		}
	}

	private void nextDash() {
		// The finished dash is counted first, so reaching maxDash stops before any retarget.
		dashDone++;
		if (dashDone >= maxDash) {
			blocked = true;
			return;
		}
		LivingEntity target = this.findTarget();
		if (target != null && target.isAlive() && golem.canAttack(target)) {
			startDashGap();
			pendingTarget = target;
		} else {
			dashDone = maxDash;
			blocked = true;
		}
	}

	private LivingEntity findTarget() {
		return ChargeHelper.findChargeTarget(golem, RANGE);
	}
}
