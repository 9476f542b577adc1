/*
 * Runs a charge at a target within the modifier's range, and may open with a backstep. start
 * resets state, raises the KEY_ACTIVE flag and either begins the backstep or calls begin, which
 * fixes a flat heading and a distance budget. Each tick then pulls nearby entities in, fires a
 * bullet every 20 ticks, moves one step and hits whatever it touches. stop clears the flag and
 * throws a rocket punch once more than 5 ticks have passed.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.compat.materials.cataclysm.CataCompatRegistry;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.CataArmorHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BaseChargeGoal;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;
import dev.valvalia.modulargolems.init.data.MGConfig;
import dev.valvalia.modulargolems.util.GolemCombatHelper;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import java.util.EnumSet;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Charge toward a target: pulls nearby entities in, fires ender bullets every 20 ticks,
 * damages and stuns everything touched, and ends with a rocket punch.
 */
public class EnderGuardianRocketPunchAttackGoal extends BaseChargeGoal {

	/** Transient flag set while charging; the modifier reduces incoming damage while it is on. */
	public static final String KEY_ACTIVE = "EnderGuardianRocketPunching";

	private static final String KEY_TIME = "EnderGuardianRocketPunchTime";
	/**
	 * Stun length in ticks, given to every target the charge touches.
	 */
	public static final int STUN_TICKS = 60;

	private final AbstractGolemEntity<?, ?> golem;

	/**
	 * start, dir and total are set by begin and read on every later tick; they stay stale until a
	 * new charge begins.
	 */
	private Vec3 start;
	private Vec3 dir;
	private double total;
	private int ticks;
	/**
	 * Set when a move step fails, and passed on to canContinueCharge.
	 */
	private boolean blocked;

	public EnderGuardianRocketPunchAttackGoal(AbstractGolemEntity<?, ?> golem, int lv, ChargeHelper.Modifier mod) {
		super(mod, lv);
		this.golem = golem;
		// MOVE and LOOK keep other goals that use these flags from steering the golem during the
		// charge.
		setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	public static boolean isCharging(AbstractGolemEntity<?, ?> golem) {
		return golem.isTransientFlag(KEY_ACTIVE);
	}

	@Override
	public boolean canUse() {
		return canUseCharge(golem, findTarget(), EnderGuardianRocketPunchModifier.MIN_RANGE, EnderGuardianRocketPunchModifier.MAX_RANGE);
	}

	@Override
	public void start() {
		var live = findTarget();
		ticks = 0;
		blocked = false;
		golem.getNavigation().stop();
		golem.setTransientFlag(KEY_ACTIVE, true);
		markUsed(golem);
		// When a backstep starts, begin is put off; tick runs tickBackstep first.
		if (startBackstep(golem, live)) return;
		begin(live);
	}

	private void begin(LivingEntity tgt) {
		start = golem.position();
		// The y component is zeroed, so the charge is a flat unit vector toward where the target
		// stood at this moment.
		dir = new Vec3(tgt.getX() - golem.getX(), 0, tgt.getZ() - golem.getZ()).normalize();
		// The budget is 2 blocks longer than the gap, e.g. a target 8 blocks away gives 10.
		total = golem.distanceTo(tgt) + 2;
		GolemCataProxy.guardianExplosionSound(golem);
		ChargeHelper.playChargeEasterEgg(golem);
	}

	@Override
	public boolean canContinueToUse() {
		// A rider or a golem combo ends the charge, whatever the distance or tick count.
		if (!golem.getPassengers().isEmpty() || golem.isRidingGolemCombo()) return false;
		return canContinueCharge(golem, start, total, ticks, EnderGuardianRocketPunchModifier.MAX_TICKS, blocked);
	}

	@Override
	public void stop() {
		finishCharge(golem, KEY_ACTIVE);
		// Short charges of 5 ticks or fewer end without the punch.
		if (ticks > 5) {
			var target = golem.getTarget();
			GolemCataProxy.rocketPunch(golem, target);
		}
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		// Movement, the tick counter and the bullet timing all advance once per tick, so tick must
		// run every game tick.
		return true;
	}

	/** Shoots an ender bullet at the golem's current target, if it is alive. */
	public static void fireBulletFan(AbstractGolemEntity<?, ?> golem) {
		LivingEntity target = golem.getTarget();
		if (target == null || !target.isAlive()) return;
		GolemCataProxy.shootEnderBullet(golem, target);
	}

	@Override
	public void tick() {
		if (tickBackstep()) return;
		// A queued chain target resets the counter, raises the busy and active flags again and
		// re-aims; no movement or hits happen on this tick.
		if (pendingChargeTarget != null) {
			var live = pendingChargeTarget; // chain — start a fresh charge toward it
			pendingChargeTarget = null;
			ticks = 0;
			EarthquakeHelper.setBusy(golem, true);
			golem.setTransientFlag(KEY_ACTIVE, true);
			begin(live);
			return;
		}
		ticks++;
		// gravity pull, stronger with the guardian legs
		if (CataArmorHelper.guardianLegs(golem)) GolemCataProxy.gravityPull(golem, 18, 0.14);
		else GolemCataProxy.gravityPull(golem);
		// bullets fire during the charge, once every 20 ticks
		if (ticks % 20 == 1) fireBulletFan(golem);
		// A failed step marks the charge blocked and skips the hit pass for this tick.
		if (!ChargeHelper.moveOneTick(golem, dir)) {
			blocked = true;
			return;
		}
		// collision attack: damage, push and stun every valid target touched this tick
		float atk = (float) golem.getAttributeValue(Attributes.ATTACK_DAMAGE);
		AABB aabb = golem.getBoundingBox().inflate(.5D);
		for (var e : golem.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			// Base damage is 1.1 times attack, plus up to the same again from 5% of the target's
			// max health. E.g. attack 10 against 100 max health gives 11 + min(11, 5) = 16.
			float dmg = atk * 1.1f + Math.min(atk * 1.1f, e.getMaxHealth() * .05f);
			float bonus = 1f;
			if (golem.getItemBySlot(EquipmentSlot.CHEST).is(CataCompatRegistry.MONSTROSITY_CHESTPLATE.get())) bonus += MGConfig.COMMON.monstrosityChargeBonus.get().floatValue();
			boolean chargeHit = GolemCombatHelper.meleeHit(golem, e, golem.damageSources().mobAttack(golem), dmg * bonus);
			if (chargeHit) ChargeHelper.pushChargeTarget(golem, e, dir);
			// The stun is applied even when meleeHit reports no hit; only the push depends on it.
			GolemCataProxy.inflictStun(golem, e, STUN_TICKS);
		}
	}

	private LivingEntity findTarget() {
		return ChargeHelper.findChargeTarget(golem, EnderGuardianRocketPunchModifier.MAX_RANGE);
	}

}
