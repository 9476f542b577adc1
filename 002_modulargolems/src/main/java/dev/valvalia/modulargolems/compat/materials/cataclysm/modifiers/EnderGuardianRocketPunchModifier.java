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

	/**
	 * 160 ticks, which is 8 s between uses.
	 */
	public int getCooldown(AbstractGolemEntity<?, ?> golem, int lv) {
		return 160;
	}

	public EnderGuardianRocketPunchModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		addGoal.accept(1, new EnderGuardianRocketPunchGoal(entity, lv, this));
	}

	@Override
	public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
		if (EnderGuardianRocketPunchGoal.isCharging(entity)) {
			// While KEY_ACTIVE is set, damage taken is multiplied by 0.2.
			event.addDealtModifier(DamageModifier.multTotal(0.2f, getRegistryName()));
		}
	}

	// ===== ChargeHelper.Modifier hooks =====

	public void setCharging(ChargeHelper.Instance ins, boolean on) {
		// This toggles the same flag that isCharging reads, so charges run through ChargeHelper
		// also get the damage cut.
		ins.owner().setTransientFlag(EnderGuardianRocketPunchGoal.KEY_ACTIVE, on);
	}

	public void performCharge(ChargeHelper.Instance ins) {
		GolemCataProxy.guardianExplosionSound(ins.owner());
	}

	public void tickCharge(ChargeHelper.Instance ins) {
		var golem = ins.owner();
		GolemCataProxy.gravityPull(golem);
		// Timed by the golem's age, not by charge ticks. A bullet fires once per 20 ticks, and the
		// first can come at any point in the charge.
		if (golem.tickCount % 20 == 0) {
			EnderGuardianRocketPunchGoal.fireBulletFan(golem);
		}
	}

	public void endCharge(ChargeHelper.Instance ins) {
		var golem = ins.owner();
		GolemCataProxy.rocketPunch(golem, golem.getTarget());
	}

	public float chargeDamage(ChargeHelper.Instance ins, net.minecraft.world.entity.LivingEntity target) {
		float atk = GolemCombatHelper.getAttackDamage(ins.owner());
		// Same base formula as the goal's contact hit. The bonus is capped at atk * 1.1 and is
		// otherwise 5% of the target's max health.
		return atk * 1.1f + Math.min(atk * 1.1f, target.getMaxHealth() * 0.05f);
	}

	public void onChargeTouch(ChargeHelper.Instance ins, net.minecraft.world.entity.LivingEntity target) {
		GolemCataProxy.inflictStun(ins.owner(), target, EnderGuardianRocketPunchGoal.STUN_TICKS);
	}

	@Override
	public List<MutableComponent> getDetail(int level) {
		return List.of(
				Component.translatable(this.getDescriptionId() + ".desc", ChargeHelper.chargeReduction())
						.withStyle(ChatFormatting.GREEN));
	}

}
