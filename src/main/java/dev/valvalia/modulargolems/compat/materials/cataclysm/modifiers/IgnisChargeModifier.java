/*
 * Hooks the Ignis charge into the golem's modifier events. It registers IgnisChargeGoal and scales
 * incoming damage while the shared KEY_ACTIVE flag is set. Through the ChargeHelper.Modifier
 * callbacks it also supplies the damage, particles and on-hit effects for charges run by
 * ChargeHelper.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.l2damagetracker.contents.attack.DamageModifier;
import dev.valvalia.modulargolems.compat.materials.cataclysm.CataDispatch;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.util.GolemCombatHelper;
import dev.valvalia.modulargolems.util.SkillSound;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * 伊格尼斯·冲刺: 冲刺中受到伤害降至 20%。
 */
public class IgnisChargeModifier extends GolemModifier implements ChargeHelper.Modifier {

	public IgnisChargeModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		// Each call adds a new goal bound to this modifier, so the goal's base-class charge
		// callbacks come back here.
		addGoal.accept(1, new IgnisChargeGoal(entity, lv, this));
	}

	@Override
	public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
		// Only damage taken while the flag is set is scaled, and the whole total is multiplied by
		// CHARGE_DAMAGE_MULT.
		if (IgnisChargeGoal.isCharging(entity)) {
			event.addDealtModifier(DamageModifier.multTotal(ChargeHelper.CHARGE_DAMAGE_MULT, getRegistryName()));
		}
	}

	// --- ChargeHelper.Modifier ---

	@Override
	public void setCharging(ChargeHelper.Instance ins, boolean on) {
		// Writes the same flag the goal uses, so onDamaged also cuts damage during charges run by
		// the helper.
		ins.owner().setTransientFlag(IgnisChargeGoal.KEY_ACTIVE, on);
	}

	@Override
	public ParticleOptions getChargeParticle() {
		// Always plain flame, even in the blue state where the goal uses soul fire.
		return ParticleTypes.FLAME;
	}

	@Override
	public float chargeDamage(ChargeHelper.Instance ins, LivingEntity target) {
		float atk = GolemCombatHelper.getAttackDamage(ins.owner());
		// Same formula as the goal's tick but without the chestplate bonus; blue atk 15 becomes
		// 20, and against a 60 HP target gives 20 × 1.1 + 3 = 25.
		if (CataDispatch.ignisBlue(ins.owner())) atk *= 1.333333333F;
		return atk * 1.1f + target.getMaxHealth() * 0.05f;
	}

	@Override
	public void onChargeTouch(ChargeHelper.Instance ins, LivingEntity target) {
		var golem = ins.owner();
		SkillSound.playChargeOnly(golem, SoundEvents.ANVIL_LAND, 1.5f, 0.8f + golem.getRandom().nextFloat() * 0.1f);
		// Sound and stun come on every touch, while the goal plays the sound only when hurt
		// succeeds.
		GolemCataProxy.inflictStun(golem, target, 60);
	}

	// --- 说明书 ---

	@Override
	public List<MutableComponent> getDetail(int v) {
		// The chargeReduction value fills the translation argument, and the line is shown in
		// green.
		return List.of(Component.translatable(getDescriptionId() + ".desc", ChargeHelper.chargeReduction())
				.withStyle(ChatFormatting.GREEN));
	}
}
