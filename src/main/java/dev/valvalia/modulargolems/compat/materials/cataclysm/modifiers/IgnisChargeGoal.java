/*
 * Runs a golem's dash attack. canUse allows it only when the golem is free, off cooldown and has a
 * reachable target within 16 blocks. start marks the golem busy and charging, sometimes after a
 * backstep first. Each tick then moves the golem along a fixed level heading and hurts and stuns
 * whatever it overlaps. The KEY_ACTIVE transient flag is shared with IgnisChargeModifier, which
 * cuts the damage the golem takes while the flag is set.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.compat.materials.cataclysm.CataCompatRegistry;
import dev.valvalia.modulargolems.compat.materials.cataclysm.CataDispatch;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BaseChargeGoal;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;
import dev.valvalia.modulargolems.init.data.MGConfig;
import dev.valvalia.modulargolems.util.GolemCombatHelper;
import dev.valvalia.modulargolems.util.GolemTargetUtil;
import dev.valvalia.modulargolems.util.SkillSound;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 伊格尼斯·冲刺: 冲向目标造伤 110% ATK+5% HP，接入青焰特判。
 */
public class IgnisChargeGoal extends BaseChargeGoal {

	/**
	 * IgnisChargeModifier reads this flag through isCharging and writes it in setCharging, so both
	 * classes must keep the same key.
	 */
	public static final String KEY_ACTIVE = "IgnisCharging";
	private static final String KEY_TIME = "IgnisChargeTime";
	private static final int MAX_TICKS = 60, COOLDOWN = 200;
	private static final double RANGE = 16;

	private final AbstractGolemEntity<?, ?> golem;
	/**
	 * Charge origin and unit horizontal heading, set in begin and passed to canContinueCharge and
	 * moveOneTick.
	 */
	private Vec3 start, dir;
	/**
	 * Planned travel distance from start, equal to the target distance plus 2 blocks, so the dash
	 * carries past the target.
	 */
	private double total;
	private int ticks;
	private boolean blocked;

	public IgnisChargeGoal(AbstractGolemEntity<?, ?> golem, int lv, ChargeHelper.Modifier mod) {
		super(mod, lv);
		this.golem = golem;
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	public static boolean isCharging(AbstractGolemEntity<?, ?> golem) {
		return golem.isTransientFlag(KEY_ACTIVE);
	}

	@Override
	public boolean canUse() {
		if (golem.isRidingGolemCombo() || !golem.getPassengers().isEmpty() || golem.isInRangedMode()) return false;
		if (EarthquakeHelper.isBusy(golem)) return false;

		if (onCooldown(golem)) return false;
		LivingEntity target = findTarget();
		if (target == null || !target.isAlive() || !golem.canAttack(target)) return false;
		// The range test is inclusive, so a target exactly 16.0 blocks away still qualifies.
		if (!ChargeHelper.isTargetReachable(golem, target)) return false;
		double dist = golem.distanceTo(target);
		return dist <= RANGE;
	}

	@Override
	public void start() {
		LivingEntity target = findTarget();
		if (target == null) {
			blocked = true;
			return;
		}
		ticks = 0;
		blocked = false;
		golem.getNavigation().stop();
		golem.setTransientFlag(KEY_ACTIVE, true);
		EarthquakeHelper.setBusy(golem, true);
		// Cooldown is recorded at start, so it counts even if the charge is blocked right away.
		markUsed(golem);
		// If a backstep begins, begin is put off; tick picks up pendingChargeTarget once
		// tickBackstep returns false.
		if (startBackstep(golem, target)) return;
		begin(target);
	}

	private void begin(LivingEntity target) {
		start = golem.position();
		// Y is zeroed before normalizing so the dash stays level; an offset of (3, 5, 4) gives the
		// heading (0.6, 0, 0.8).
		dir = new Vec3(target.getX() - golem.getX(), 0, target.getZ() - golem.getZ()).normalize();
		total = golem.distanceTo(target) + 2;
		ChargeHelper.spawnChargeParticles(golem, dir, particle());
		ChargeHelper.playChargeEasterEgg(golem);
	}

	@Override
	public boolean canContinueToUse() {
		return canContinueCharge(golem, start, total, ticks, MAX_TICKS, blocked);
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
		// The busy and charging flags are set again and ticks is reset, so the 60-tick limit
		// counts only the dash itself.
		if (pendingChargeTarget != null) {
			var t = pendingChargeTarget;
			pendingChargeTarget = null;
			ticks = 0;
			EarthquakeHelper.setBusy(golem, true);
			golem.setTransientFlag(KEY_ACTIVE, true);
			begin(t);
			return;
		}
		ticks++;
		if (ticks % 4 == 0) ChargeHelper.spawnChargeParticles(golem, dir, particle());
		// A failed move sets blocked and returns before any damage is dealt this tick.
		if (!ChargeHelper.moveOneTick(golem, dir)) {
			blocked = true;
			return;
		}

		float atk = (float) golem.getAttributeValue(Attributes.ATTACK_DAMAGE);
		// The blue state scales attack by 4/3, so 15 becomes 20.
		if (CataDispatch.ignisBlue(golem)) atk *= 1.333333333F;
		AABB aabb = golem.getBoundingBox().inflate(0.5);
		// Every valid entity within half a block of the hitbox is hit on each tick, and no list of
		// entities already hit is kept here.
		for (LivingEntity e : golem.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			// With atk 20 and a 40 HP target, damage is 20 × 1.1 + 40 × 0.05 = 24.
			float dmg = atk * 1.1F + e.getMaxHealth() * 0.05f;
			float bonus = 1f;
			// The monstrosity chestplate adds the configured bonus to a base of 1; a bonus of 0.25
			// makes damage ×1.25.
			if (golem.getItemBySlot(EquipmentSlot.CHEST).is(CataCompatRegistry.MONSTROSITY_CHESTPLATE.get()))
				bonus += MGConfig.COMMON.monstrosityChargeBonus.get().floatValue();
			DamageSource ds = golem.damageSources().mobAttack(golem);
			// Shield breaking and stun happen whether or not hurt succeeded; only the sound
			// depends on hit.
			boolean hit = e.hurt(ds, dmg * bonus);
			GolemCombatHelper.breakShield(golem, e, ds);
			GolemCataProxy.inflictStun(golem, e, 60);
			if (hit) SkillSound.playChargeOnly(golem, SoundEvents.ANVIL_LAND, 1.5f, 0.8f + golem.getRandom().nextFloat() * 0.1f);
		}
	}

	private ParticleOptions particle() {
		return CataDispatch.ignisBlue(golem) ? ParticleTypes.SOUL_FIRE_FLAME : ParticleTypes.FLAME;
	}

	private LivingEntity findTarget() {
		return ChargeHelper.findChargeTarget(golem, RANGE);
	}
}
