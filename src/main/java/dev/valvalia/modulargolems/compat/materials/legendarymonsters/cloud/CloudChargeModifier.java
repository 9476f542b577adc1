/*
 * Golem modifier that registers a CloudChargeAttackGoal at priority 1 and gives it a fixed
 * cooldown. Through the ChargeHelper.Modifier callbacks it plays the sweep sound and spawns the
 * goal's ring particles. While the goal's active flag is set, incoming damage is multiplied by
 * ChargeHelper.CHARGE_DAMAGE_MULT. Its constants set the goal's range, dash count, health
 * threshold and per-dash tick cap.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.cloud;

import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.l2damagetracker.contents.attack.DamageModifier;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.util.SkillSound;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.goal.Goal;

/** Cloud — Charge: straight dash that may repeat once, with a particle ring while charging. */
public class CloudChargeModifier extends GolemModifier implements ChargeHelper.Modifier {

	/**
	 * The same at every level, since getCooldown ignores lv.
	 */
	public static final int COOLDOWN = 220;
	public static final double MAX_RANGE = 16, MIN_RANGE = 0;
	public static final int MAX_DASH = 2;
	/**
	 * Fraction of max health at or below which the goal grants MAX_DASH dashes.
	 */
	public static final float EXTRA_DASH_HEALTH = 0.25f;
	/**
	 * Per-dash tick cap, after which the goal moves on even if the travel distance is not covered.
	 */
	public static final int MAX_TICKS = 60;

	public CloudChargeModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		addGoal.accept(1, new CloudChargeAttackGoal(entity, lv, this));
	}

	@Override
	public int getCooldown(AbstractGolemEntity<?, ?> golem, int lv) {
		return COOLDOWN;
	}

	@Override
	public void performCharge(ChargeHelper.Instance ins) {
		SkillSound.playChargeOnly(ins.owner(), SoundEvents.PLAYER_ATTACK_SWEEP, 3, 0.25f);
	}

	@Override
	public void tickCharge(ChargeHelper.Instance ins) {
		CloudChargeAttackGoal.spawnChargeRing(ins.owner());
	}

	@Override
	public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
		// Takes only 20% of incoming damage while the charge is active.
		if (CloudChargeAttackGoal.isCharging(entity))
			event.addDealtModifier(DamageModifier.multTotal(ChargeHelper.CHARGE_DAMAGE_MULT, getRegistryName()));
	}


	@Override
	public List<MutableComponent> getDetail(int lv) {
		// The tooltip's dash count is a fixed literal and is not read from MAX_DASH.
		MutableComponent dashes = Component.literal("2").withStyle(ChatFormatting.AQUA);
		return List.of(Component.translatable(getDescriptionId() + ".desc",
						ChargeHelper.chargeReduction(), dashes)
				.withStyle(ChatFormatting.GREEN));
	}
}
