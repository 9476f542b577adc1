/*
 * An AI goal that sends the golem in a straight horizontal dash at a chosen target and hits every
 * valid entity it passes through. start picks the target, marks the golem busy and the skill used,
 * and may first run a backstep. In that case the dash is launched later from tick through
 * pendingChargeTarget. begin fixes the start point, direction and distance of the dash. Each tick
 * then moves the golem one step and deals contact damage until canContinueCharge decides the dash
 * is over.
 */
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

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class AncientRemnantChargeAttackGoal extends BaseChargeGoal {

	/**
	 * Transient flag raised for the length of the dash; the modifier reads it through isCharging
	 * to scale damage taken.
	 */
	public static final String KEY_ACTIVE = "AncientRemnantCharging";

	public static boolean isCharging(AbstractGolemEntity<?, ?> golem) {
		return golem.isTransientFlag(KEY_ACTIVE);
	}

	private static final String KEY_TIME = "AncientRemnantChargeTime";

	private final AbstractGolemEntity<?, ?> golem;

	/**
	 * Captured once in begin: the dash origin and its unit direction, with the vertical part
	 * dropped so the dash stays level.
	 */
	private Vec3 start, dir;
	/**
	 * Dash length: the distance to the target plus 2, so the golem runs slightly past where the
	 * target stood.
	 */
	private double total;
	private int ticks;
	/**
	 * Set when no target is found at start or when a movement step fails; it is handed to
	 * canContinueCharge.
	 */
	private boolean blocked;

	public AncientRemnantChargeAttackGoal(AbstractGolemEntity<?, ?> golem, int lv, ChargeHelper.Modifier mod) {
		super(mod, lv);
		this.golem = golem;
		this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		return canUseCharge(golem, findTarget(), AncientRemnantChargeModifier.MIN_RANGE, AncientRemnantChargeModifier.MAX_RANGE);
	}

	@Override
	public void start() {
		var target = findTarget();
		// The target may have vanished between canUse and start, so this case is flagged through
		// blocked instead of starting a dash.
		if (target == null) {
			blocked = true;
			return;
		}
		ticks = 0;
		blocked = false;
		golem.getNavigation().stop();
		golem.setTransientFlag(KEY_ACTIVE, true);
		EarthquakeHelper.setBusy(golem, true);
		markUsed(golem);
		// When a backstep begins, begin is deferred; tick picks the target up from
		// pendingChargeTarget once tickBackstep returns false.
		if (startBackstep(golem, target)) return;
		begin(target);
	}

	private void begin(LivingEntity target) {
		start = golem.position();
		dir = new Vec3(target.getX() - golem.getX(), 0, target.getZ() - golem.getZ()).normalize();
		total = golem.distanceTo(target) + 2;
		// shack effect
		GolemCataProxy.remnantRoarParticle(golem, 1, 0, 1.3F);
		GolemCataProxy.remnantChargeSound(golem);
		ChargeHelper.playChargeEasterEgg(golem);
	}

	@Override
	public boolean canContinueToUse() {
		return canContinueCharge(golem, start, total, ticks, AncientRemnantChargeModifier.MAX_TICKS, blocked);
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
		if (pendingChargeTarget != null) {
			// Cleared before begin so that the dash is set up only once; ticks restarts so the
			// dash length is counted from the real launch.
			var t = pendingChargeTarget;
			pendingChargeTarget = null;
			ticks = 0;
			EarthquakeHelper.setBusy(golem, true);
			golem.setTransientFlag(KEY_ACTIVE, true);
			begin(t);
			return;
		}
		ticks++;
		// The effects fire on ticks 4, 7, 10 and so on; begin has already played them once at
		// launch.
		if (ticks > 1 && (ticks - 1) % 3 == 0) {
			GolemCataProxy.remnantRoarParticle(golem, 1, 0, 1.3F);
			GolemCataProxy.remnantChargeStep(golem);
		}
		if (!ChargeHelper.moveOneTick(golem, dir)) {
			blocked = true;
			return;
		}
		float atk = (float) golem.getAttributeValue(Attributes.ATTACK_DAMAGE);
		var aabb = golem.getBoundingBox().inflate(0.5);
		for (LivingEntity e : golem.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			// Base hit is twice attack plus a bonus capped at twice attack, equal to 10% of the
			// victim's max health. Example: attack 10 against 300 max health gives 20 + min(20,
			// 30) = 40; against 100 it gives 20 + 10 = 30.
			float dmg = atk * 2 + Math.min(atk * 2, e.getMaxHealth() * 0.1f);
			float bonus = 1;
			// Wearing the monstrosity chestplate adds the configured fraction to the multiplier,
			// which starts at 1.
			if (golem.getItemBySlot(EquipmentSlot.CHEST).is(CataCompatRegistry.MONSTROSITY_CHESTPLATE.get())) {
				bonus += MGConfig.COMMON.monstrosityChargeBonus.get().floatValue();
			}
			boolean chargeHit = GolemCombatHelper.meleeHit(golem, e, golem.damageSources().mobAttack(golem), dmg * bonus);
			// Only a hit that lands pushes the victim along the dash direction.
			if (chargeHit) {
				ChargeHelper.pushChargeTarget(golem, e, dir);
			}
		}
	}

	private LivingEntity findTarget() {
		return ChargeHelper.findChargeTarget(golem, AncientRemnantChargeModifier.MAX_RANGE);
	}

}
