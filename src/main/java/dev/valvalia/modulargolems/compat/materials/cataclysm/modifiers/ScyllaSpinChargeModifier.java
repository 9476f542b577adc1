/*
 * Supplies the spinning charge. It registers ScyllaSpinChargeAttackGoal at priority 1 and scales
 * damage taken while that goal's KEY_ACTIVE flag is set. It also implements ChargeHelper.Modifier,
 * so charges driven by ChargeHelper use the same flag, effects and damage formula.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.l2damagetracker.contents.attack.DamageModifier;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.util.GolemCombatHelper;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Spinning charge modifier: a straight spinning dash with storm particles and sounds that hits
 * every foe in the path (attack damage + 5% of its max health); damage taken while charging is
 * reduced.
 */
public class ScyllaSpinChargeModifier extends GolemModifier implements ChargeHelper.Modifier {
	public static final int COOLDOWN = 200;
	public static final int MAX_TICKS = 60;
	public static final float SPIN_SPEED = 15f; // degrees per tick
	public static final int SWING_INTERVAL = 11; // ticks between swing waves of the charge goal
	public static final double MAX_RANGE = 16.0;
	public static final int MIN_RANGE = 0;

	public int getCooldown(AbstractGolemEntity<?, ?> golem, int lv) { return 160; }

	public ScyllaSpinChargeModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		// Priority 1 places the charge ahead of the ranged casts, which register at 5, since the
		// goal selector prefers lower numbers.
		addGoal.accept(1, new ScyllaSpinChargeAttackGoal(entity, lv, this));
	}

	public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
		if (ScyllaSpinChargeAttackGoal.isCharging(entity)) {
			// Applies only while the flag is set, whether by the goal's start or by setCharging.
			// ChargeHelper.CHARGE_DAMAGE_MULT multiplies the total damage.
			event.addDealtModifier(DamageModifier.multTotal(ChargeHelper.CHARGE_DAMAGE_MULT, getRegistryName()));
		}
	}

	// ---- ChargeHelper.Modifier ----
	public void setCharging(ChargeHelper.Instance ins, boolean on) {
		// Writes the same flag the goal uses, so isCharging and onDamaged see charges started
		// either way.
		ins.owner().setTransientFlag(ScyllaSpinChargeAttackGoal.KEY_ACTIVE, on);
	}
	public void performCharge(ChargeHelper.Instance ins) {
		var golem = ins.owner();
		GolemCataProxy.scyllaStormParticles(golem);
		GolemCataProxy.scyllaSpinSound(golem);
	}
	public void tickCharge(ChargeHelper.Instance ins) {
		var golem = ins.owner();
		// These effects key off the golem's own tickCount: particles every 2nd tick, and the spin,
		// sound and shake every 10th.
		if (golem.tickCount % 2 == 0) GolemCataProxy.scyllaStormParticles(golem);
		if (golem.tickCount % 10 == 0) {
			GolemCataProxy.scyllaSpin(golem);
			GolemCataProxy.scyllaSpinSound(golem);
			GolemCataProxy.screenShake(golem, 20.0f);
		}
	}
	public float chargeDamage(ChargeHelper.Instance ins, LivingEntity target) {
		// Uses the same formula as the goal: attack 10 against a 60-health foe gives 10 + 3 = 13,
		// and the added part never exceeds the attack damage. No chest-armor bonus is applied
		// here.
		float atk = GolemCombatHelper.getAttackDamage(ins.owner());
		// attack damage plus 5% of the target's max health, capped at the attack damage
		return atk + Math.min(atk, target.getMaxHealth() * 0.05f);
	}

	public List<MutableComponent> getDetail(int v) {
		// The description receives ChargeHelper.chargeReduction() as its only argument.
		return List.of(
				Component.translatable(this.getDescriptionId() + ".desc", ChargeHelper.chargeReduction())
						.withStyle(ChatFormatting.GREEN)
		);
	}
}
