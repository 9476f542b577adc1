/*
 * A golem modifier for a charged rocket punch that registers the punch attack goal and supplies
 * ChargeHelper callbacks. setCharging sets the goal's flag, and onDamaged reads that flag to cut
 * incoming damage. Each charge tick calls gravityPull and fires a bullet fan every 20 ticks. The
 * charge ends with a rocket punch at the current target, and anything the charge touches is
 * stunned.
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

public class EnderGuardianRocketPunchModifier extends GolemModifier implements ChargeHelper.Modifier {

	public static final int COOLDOWN = 300;
	public static final int MAX_TICKS = 40;
	public static final double MAX_RANGE = 16;
	public static final int MIN_RANGE = 0;

	@Override
	public int getCooldown(AbstractGolemEntity<?, ?> golem, int lv) {
		// Fixed at 160 ticks for every golem and level.
		return 160;
	}

	public EnderGuardianRocketPunchModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		// Priority 1 runs ahead of higher-numbered goals such as the void-rune goal at 5.
		addGoal.accept(1, new EnderGuardianRocketPunchAttackGoal(entity, lv, this));
	}

	@Override
	public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
		// While charging, incoming damage is multiplied by 0.2, so 50 damage becomes 10.
		if (EnderGuardianRocketPunchAttackGoal.isCharging(entity)) {
			event.addDealtModifier(DamageModifier.multTotal(ChargeHelper.CHARGE_DAMAGE_MULT, getRegistryName()));
		}
	}

	@Override
	public void setCharging(ChargeHelper.Instance ins, boolean on) {
		// Uses the goal's flag, so onDamaged reduces damage for charges run through ChargeHelper
		// as well.
		ins.owner().setTransientFlag(EnderGuardianRocketPunchAttackGoal.KEY_ACTIVE, on);
	}

	@Override
	public void performCharge(ChargeHelper.Instance ins) {
		// Only a sound plays here. The repeating effects come from tickCharge.
		GolemCataProxy.guardianExplosionSound(ins.owner());
	}

	@Override
	public void tickCharge(ChargeHelper.Instance ins) {
		var golem = ins.owner();
		// Called on every charge tick, before the bullet timing check, so it runs on the ticks
		// that fire bullets as well.
		GolemCataProxy.gravityPull(golem);
		// fire bullets once every 20 ticks while charging
		if (golem.tickCount % 20 == 0)
			EnderGuardianRocketPunchAttackGoal.fireBulletFan(golem);
	}

	@Override
	public void endCharge(ChargeHelper.Instance ins) {
		var golem = ins.owner();
		// Aims at whatever the golem targets at the moment the charge ends, which may differ from
		// the target it had when the charge began.
		GolemCataProxy.rocketPunch(golem, golem.getTarget());
	}

	@Override
	public float chargeDamage(ChargeHelper.Instance ins, LivingEntity target) {
		// Reads the golem's attack through GolemCombatHelper, so the damage follows its current
		// attack value.
		float atk = GolemCombatHelper.getAttackDamage(ins.owner());
		// Same formula as the goal: attack 10 against 40 max health gives 11 + min(11, 2) = 13.
		return atk * 1.1f + Math.min(atk * 1.1f, target.getMaxHealth() * .05f);
	}

	@Override
	public void onChargeTouch(ChargeHelper.Instance ins, LivingEntity target) {
		// Each touched target is stunned for the goal's STUN_TICKS.
		GolemCataProxy.inflictStun(ins.owner(), target, EnderGuardianRocketPunchAttackGoal.STUN_TICKS);
	}

	@Override
	public List<MutableComponent> getDetail(int v) {
		// The description's only argument is the charge damage reduction from ChargeHelper.
		return List.of(Component.translatable(getDescriptionId() + ".desc", ChargeHelper.chargeReduction()).withStyle(ChatFormatting.GREEN));
	}


}
