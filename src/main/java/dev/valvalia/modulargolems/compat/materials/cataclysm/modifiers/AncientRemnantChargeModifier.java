/*
 * A golem modifier for the ancient remnant charge skill. It registers the dash goal, halves the
 * cooldown with the fast-skill armor, and scales damage taken while the dash flag is up. It also
 * supplies the ChargeHelper.Modifier callbacks for flag, sound, particles and damage. Leap
 * earthquakes bank charge reduction in persistent data, and onAiStep spends the bank by moving the
 * cooldown timestamp back.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.l2damagetracker.contents.attack.DamageModifier;
import dev.valvalia.modulargolems.compat.materials.cataclysm.CataCompatRegistry;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.CataArmorHelper;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.init.data.MGLangData;
import dev.valvalia.modulargolems.util.GolemCombatHelper;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

public class AncientRemnantChargeModifier extends GolemModifier implements ChargeHelper.Modifier {

	public static final int COOLDOWN = 400;
	public static final int MAX_TICKS = 60;
	public static final double MAX_RANGE = 16.0;
	public static final int MIN_RANGE = 0;
	/**
	 * Added to the banked reduction on every call to addChargeReduction, so several quakes before
	 * the next AI step add up.
	 */
	public static final int CHARGE_REDUCTION_TICKS = 80;

	private static final String KEY_REDUCTION = "AncientChargeReduction";

	public static void addChargeReduction(AbstractGolemEntity<?, ?> golem) {
		var data = golem.getPersistentData();
		data.putInt(KEY_REDUCTION, data.getInt(KEY_REDUCTION) + CHARGE_REDUCTION_TICKS);
	}

	/**
	 * Reads the bank and resets it to zero, so each banked amount is spent at most once.
	 */
	public static int takeChargeReduction(AbstractGolemEntity<?, ?> golem) {
		var data = golem.getPersistentData();
		int val = data.getInt(KEY_REDUCTION);
		if (val != 0) data.putInt(KEY_REDUCTION, 0);
		return val;
	}

	@Override
	public void onAiStep(AbstractGolemEntity<?, ?> golem, int level) {
		if (golem.level().isClientSide()) return;
		// The bank is drained before the timestamp checks, so a reduction earned while no
		// timestamp exists or while the skill is ready is discarded.
		int reduction = takeChargeReduction(golem);
		if (reduction <= 0) return;
		var data = golem.getPersistentData();
		String key = getID() + ":timestamp";
		if (!data.contains(key)) return;
		long stamp = data.getLong(key);
		long now = golem.level().getGameTime();
		int cd = this.getCooldown(golem, level);
		long readyAt = stamp + cd;
		// Applies only while the cooldown is running: it started at or before now and ends after
		// now.
		if (stamp <= now && readyAt > now) {
			// Moves the ready time earlier by the reduction but never before now, then stores it
			// back as a start time. Example: cooldown 400, stamp 1000, now 1100, reduction 80
			// gives max(1100, 1320) - 400 = 920, so the skill is ready at 1320. A reduction of 500
			// gives 1100 - 400 = 700, ready at once.
			data.putLong(key, Math.max(now, readyAt - reduction) - cd);
		}
	}

	@Override
	public int getCooldown(AbstractGolemEntity<?, ?> golem, int lv) {
		return CataArmorHelper.ancientFastSkill(golem) ? COOLDOWN / 2 : COOLDOWN;
	}

	public AncientRemnantChargeModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		addGoal.accept(1, new AncientRemnantChargeAttackGoal(entity, lv, this));
	}

	@Override
	public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
		if (AncientRemnantChargeAttackGoal.isCharging(entity)) {
			// Only while the dash flag is set; the multiplier comes from
			// ChargeHelper.CHARGE_DAMAGE_MULT.
			event.addDealtModifier(DamageModifier.multTotal(ChargeHelper.CHARGE_DAMAGE_MULT, getRegistryName()));
		}
	}

	@Override
	public void setCharging(ChargeHelper.Instance ins, boolean on) {
		ins.owner().setTransientFlag(AncientRemnantChargeAttackGoal.KEY_ACTIVE, on);
	}

	@Override
	public void performCharge(ChargeHelper.Instance ins) {
		var golem = ins.owner();
		GolemCataProxy.remnantRoarParticle(golem, 1, 0, golem.getBbHeight() * 0.5F);
		GolemCataProxy.remnantChargeSound(golem);
	}

	@Override
	public void tickCharge(ChargeHelper.Instance ins) {
		var golem = ins.owner();
		// Uses the golem's own tick counter, so effects play every third game tick regardless of
		// when the charge began.
		if (golem.tickCount % 3 == 0) {
			GolemCataProxy.remnantRoarParticle(golem, 1, 0, golem.getBbHeight() * 0.5F);
			GolemCataProxy.remnantChargeStep(golem);
		}
	}

	@Override
	public float chargeDamage(ChargeHelper.Instance ins, LivingEntity target) {
		float atk = GolemCombatHelper.getAttackDamage(ins.owner());
		// Same base formula as the dash goal: twice attack plus up to twice attack taken from 10%
		// of max health. Here it is scaled by the ancient legs multiplier instead of the
		// chestplate bonus.
		return (atk * 2 + Math.min(atk * 2, target.getMaxHealth() * 0.1f)) * CataArmorHelper.ancientLegsDamageMult(ins.owner());
	}

	@Override
	public List<MutableComponent> getDetail(int v) {
		return List.of(Component.translatable(getDescriptionId() + ".desc", ChargeHelper.chargeReduction(), CataArmorHelper.healthPct(CataArmorHelper.HALF_HEALTH))
						.withStyle(ChatFormatting.GREEN),
				MGLangData.SKILL_CD_REDUCTION.get(CataArmorHelper.skillList(CataCompatRegistry.ANCIENT_RENANT_LEAP.get(),
						CataCompatRegistry.SANDSTORM.get(), CataCompatRegistry.ANCIENT_RENANT_STOMP.get()), CataArmorHelper.number(4))
						.withStyle(ChatFormatting.GREEN));
	}

}
