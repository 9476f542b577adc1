/*
 * Drives a golem's spinning charge. start picks a target within MAX_RANGE, marks the golem busy
 * and sets the KEY_ACTIVE transient flag, which ScyllaSpinChargeModifier reads to cut incoming
 * damage; it then either backsteps first or calls begin. Each tick moves the golem one step along
 * the fixed direction dir, rotates it by SPIN_SPEED on top of the travel yaw, and hits each
 * targetable foe touching its box. canContinueToUse passes start, total, ticks and blocked to the
 * base class to decide when the dash ends, and stop clears the flag through finishCharge.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.CataArmorHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BaseChargeGoal;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;
import dev.valvalia.modulargolems.init.data.MGConfig;
import dev.valvalia.modulargolems.util.GolemCombatHelper;
import dev.valvalia.modulargolems.util.GolemTargetUtil;
import dev.valvalia.modulargolems.util.SkillSound;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Spinning charge: a straight dash toward the target with continuous yaw rotation, storm
 * particles and sounds, swing waves, and a hit on every foe in the path.
 */
public class ScyllaSpinChargeAttackGoal extends BaseChargeGoal {
	/**
	 * Transient flag name shared with the modifier's onDamaged and setCharging.
	 */
	public static final String KEY_ACTIVE = "ScyllaSpinCharging";

	private final AbstractGolemEntity<?, ?> golem;

	private Vec3 start;
	private Vec3 dir;
	private double total;
	private int ticks;
	private boolean blocked;
	// spin angle added on top of the travel yaw
	private float spinYaw;

	public ScyllaSpinChargeAttackGoal(AbstractGolemEntity<?, ?> golem, int lv, ChargeHelper.Modifier mod) {
		super(mod, lv);
		this.golem = golem;
		this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	public static boolean isCharging(AbstractGolemEntity<?, ?> golem) {
		return golem.isTransientFlag(KEY_ACTIVE);
	}

	public boolean canUse() {
		return canUseCharge(golem, ChargeHelper.findChargeTarget(golem, ScyllaSpinChargeModifier.MAX_RANGE), ScyllaSpinChargeModifier.MIN_RANGE, ScyllaSpinChargeModifier.MAX_RANGE);
	}

	@Override
	public void start() {
		LivingEntity target = ChargeHelper.findChargeTarget(golem, ScyllaSpinChargeModifier.MAX_RANGE);
		// With no target, blocked is set and all setup is skipped, leaving the flag unset.
		if (target == null) { blocked = true; return; }
		ticks = 0;
		blocked = false;
		spinYaw = 0;
		golem.getNavigation().stop();
		golem.setTransientFlag(KEY_ACTIVE, true);
		EarthquakeHelper.setBusy(golem, true);
		markUsed(golem);
		if (startBackstep(golem, target)) return; // backstep first; the charge begins once it ends
		begin(target);
	}

	/** The charge proper: start point, ram direction, distance, and the spin-up effects. */
	private void begin(LivingEntity target) {
		start = golem.position();
		// The direction is flattened to the horizontal plane and fixed for the whole dash, so a
		// moving target is not tracked.
		dir = new Vec3(target.getX() - golem.getX(), 0, target.getZ() - golem.getZ()).normalize();
		// The travel distance overshoots the target by 2 blocks, so a target 10 blocks away makes
		// the dash 12 blocks long.
		total = golem.distanceTo(target) + 2.0f;
		GolemCataProxy.scyllaStormParticles(golem);
		GolemCataProxy.scyllaSpinSound(golem);
		ChargeHelper.playChargeEasterEgg(golem);
	}

	@Override
	public boolean canContinueToUse() {
		return canContinueCharge(golem, start, total, ticks, ScyllaSpinChargeModifier.MAX_TICKS, blocked);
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
		if (tickBackstep()) return; // backstep in progress
		// After a backstep, the base class leaves the target in pendingChargeTarget. The flags are
		// set again and ticks restarts, so the dash counts from zero, and this tick spends no
		// movement.
		if (pendingChargeTarget != null) {
			LivingEntity t = pendingChargeTarget;
			pendingChargeTarget = null;
			ticks = 0;
			EarthquakeHelper.setBusy(golem, true);
			golem.setTransientFlag(KEY_ACTIVE, true);
			begin(t);
			return;
		}
		ticks++;
		if (ticks % 2 == 0) {
			GolemCataProxy.scyllaStormParticles(golem);
		}
		if (ticks % ScyllaSpinChargeModifier.SWING_INTERVAL == 0) {
			GolemCataProxy.scyllaSwingParticle(golem, golem.getScale() * 2.0f);
			GolemCataProxy.scyllaSpin(golem);
			GolemCataProxy.scyllaSpinSound(golem);
			GolemCataProxy.screenShake(golem, 20.0f);
		}
		// A failed step ends the dash: blocked is set and no hits are dealt this tick.
		if (!ChargeHelper.moveOneTick(golem, dir)) { blocked = true; return; }
		// Spin around the travel direction: the base yaw follows dir, the spin angle is added on top.
		float prevSpin = spinYaw;
		spinYaw = (spinYaw + ScyllaSpinChargeModifier.SPIN_SPEED) % 360f;
		// Travel yaw in degrees: a dir of (0, 0, 1) gives 0, and (1, 0, 0) gives -90.
		float baseYaw = (float) (Mth.atan2(-dir.x, dir.z) * Mth.RAD_TO_DEG);
		// Old and new rotations are both written, so rendering interpolates one 15-degree step. A
		// full turn takes 24 ticks.
		golem.yBodyRotO = baseYaw + prevSpin;
		golem.yBodyRot = baseYaw + spinYaw;
		golem.setYRot(golem.yBodyRot);
		golem.yRotO = golem.yBodyRotO;
		golem.yHeadRot = golem.yBodyRot;
		golem.yHeadRotO = golem.yBodyRotO;
		float atk = (float) golem.getAttributeValue(Attributes.ATTACK_DAMAGE);
		// The hit area is the golem's box grown by 0.5 on each side. Foes inside it are hit again
		// on each tick they stay there.
		AABB aabb = golem.getBoundingBox().inflate(0.5);
		for (LivingEntity e : golem.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
			if (GolemTargetUtil.canTarget(golem, e)) {
				// attack damage plus 5% of the target's max health, capped at the attack damage
				float dmg = atk + Math.min(atk, e.getMaxHealth() * 0.05f);
				// Monstrosity chest armor raises the charge damage.
				float bonus = 1.0F;
				if (CataArmorHelper.monstrosityChest(golem)) {
					// A config value of 0.25 makes the bonus 1.25, so 25 damage becomes 31.25.
					bonus += MGConfig.COMMON.monstrosityChargeBonus.get().floatValue();
				}
				// Example: attack 20 against a 100-health foe gives 20 + 5 = 25. Against a
				// 1000-health foe, the 50 is capped at 20, giving 40.
				boolean chargeHit = GolemCombatHelper.meleeHit(golem, e, golem.damageSources().mobAttack(golem), dmg * bonus);
				if (chargeHit) {
					// Only a landed hit pushes the foe along dir and plays the hit sound.
					ChargeHelper.pushChargeTarget(golem, e, dir);
					SkillSound.playChargeHit(golem);
				}
			}
		}
	}
}
