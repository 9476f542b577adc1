/*
 * Runs a straight horizontal charge. canUse admits a target from ChargeHelper that is alive,
 * attackable, reachable and within 16 blocks. start sets the KEY_ACTIVE transient flag and the
 * earthquake busy mark, then either queues a backstep or calls begin. When a backstep runs, tick
 * drives it until tickBackstep returns false, then takes pendingChargeTarget, sets both marks
 * again and calls begin. After that, each tick moves the golem one step along dir and damages
 * targetable living entities touching its box, while canContinueCharge weighs start, total, ticks
 * and blocked, and stop hands the flag to finishCharge.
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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Ancient Remnant charge. Charges in a straight line toward the target and hits everything
 * in its path; the charge ends when the golem is blocked.
 */
public class AncientRemnantChargeGoal extends BaseChargeGoal {

	/**
	 * Public so other code can ask, through isCharging, whether the golem is mid-charge; it is set
	 * in start and again when a backstep hands over to the charge.
	 */
	public static final String KEY_ACTIVE = "AncientRemnantCharging";

	private static final String KEY_TIME = "AncientRemnantChargeTime";
	private static final int MAX_TICKS = 60;
	private static final int COOLDOWN = 160;
	private static final double RANGE = 16;

	private final AbstractGolemEntity<?, ?> golem;

	private Vec3 start, dir;
	private double total;
	private int ticks;
	private boolean blocked;

	public AncientRemnantChargeGoal(AbstractGolemEntity<?, ?> golem, int lv, ChargeHelper.Modifier mod) {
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
		if (!ChargeHelper.isTargetReachable(golem, target)) return false;
		double dist = golem.distanceTo(target);
		return dist <= RANGE;
	}

	@Override
	public void start() {
		LivingEntity target = findTarget();
		// With no target, blocked is set before any mark is touched, so canContinueCharge receives
		// blocked and the golem is never flagged as charging.
		if (target == null) {
			blocked = true;
			return;
		}
		ticks = 0;
		blocked = false;
		golem.getNavigation().stop();
		//mark the golem as charging
		golem.setTransientFlag(KEY_ACTIVE, true);
		// This is the same busy mark that canUse checks, so no second charge can start while this
		// one runs.
		EarthquakeHelper.setBusy(golem, true);
		markUsed(golem);
		// The marks are set and the use is recorded before the backstep, so they also hold during
		// it; when a backstep starts, begin is deferred to tick through pendingChargeTarget.
		if (startBackstep(golem, target)) return;
		begin(target);
	}

	private void begin(LivingEntity target) {
		start = golem.position();
		//Horizontal charge direction
		dir = new Vec3(target.getX() - golem.getX(), 0, target.getZ() - golem.getZ()).normalize();
		//Charge for the full distance plus 2 so the golem travels through the target
		total = golem.distanceTo(target) + 2;
		//roar particles on the charging golem
		GolemCataProxy.remnantRoarParticle(golem, 1, 0, 1.3f);
		GolemCataProxy.remnantChargeSound(golem);
		//easter egg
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
		//backstep finished; now charge the queued target
		if (pendingChargeTarget != null) {
			LivingEntity target = pendingChargeTarget;
			pendingChargeTarget = null;
			ticks = 0;
			EarthquakeHelper.setBusy(golem, true);
			golem.setTransientFlag(KEY_ACTIVE, true);
			begin(target);
			return;
		}
		ticks++;
		//roar particles and step sound every 3 ticks
		if (ticks > 1 && (ticks - 1) % 3 == 0) {
			GolemCataProxy.remnantRoarParticle(golem, 1, 0, 1.3f);
			GolemCataProxy.remnantChargeStep(golem);
		}
		// A failed step deals no damage this tick, and blocked is then passed to
		// canContinueCharge.
		if (!ChargeHelper.moveOneTick(golem, dir)) {
			blocked = true;
			return;
		}
		float atk = (float) golem.getAttributeValue(Attributes.ATTACK_DAMAGE);
		AABB aabb = golem.getBoundingBox().inflate(0.5);
		// No record of entities already hit is kept, so anything still overlapping the box on the
		// next tick is passed to meleeHit again.
		for (LivingEntity entity : golem.level().getEntitiesOfClass(LivingEntity.class, aabb)) {
			if (!GolemTargetUtil.canTarget(golem, entity)) continue;
			// The base hit is twice the attack plus up to another twice the attack, taken from 10%
			// of the victim's max health: with attack 10, a 50-health victim takes 20 + min(20, 5)
			// = 25 and a 400-health one takes 20 + 20 = 40.
			float dmg = atk * 2 + Math.min(atk * 2, entity.getMaxHealth() * 0.1f);
			float bonus = 1;
			//Monstrosity Chestplate: +monstrosityChargeBonus total dealt damage on charge
			if (golem.getItemBySlot(EquipmentSlot.CHEST).is(CataCompatRegistry.MONSTROSITY_CHESTPLATE.get())) {
				// The config value adds to a multiplier of 1, so a bonus of 0.5 turns 25 into
				// 37.5.
				bonus += MGConfig.COMMON.monstrosityChargeBonus.get().floatValue();
			}
			GolemCombatHelper.meleeHit(golem, entity, golem.damageSources().mobAttack(golem), dmg * bonus);
		}
	}

	private LivingEntity findTarget() {
		return ChargeHelper.findChargeTarget(golem, RANGE);
	}

}
