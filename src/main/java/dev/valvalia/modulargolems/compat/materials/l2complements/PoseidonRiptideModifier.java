/*
 * Head-slot golem modifier that registers a PoseidonRiptideChargeGoal and also provides the
 * ChargeHelper.Modifier callbacks for that charge. While the goal's KEY_ACTIVE transient flag is
 * set, damage the golem takes is multiplied by ChargeHelper.CHARGE_DAMAGE_MULT. The callbacks
 * switch that same flag and start and end the riptide spin with the trident sound. They also reset
 * fallDistance when the charge starts and on each charge tick.
 */
package dev.valvalia.modulargolems.compat.materials.l2complements;

import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.l2damagetracker.contents.attack.DamageModifier;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Poseidon's Riptide: a water charge performed by {@link PoseidonRiptideChargeGoal}.
 * Damage taken while charging is reduced.
 */
public class PoseidonRiptideModifier extends GolemModifier implements ChargeHelper.Modifier {

	/**
	 * getCooldown returns this value for every level. The charge goal has its own COOLDOWN
	 * constant with the same value.
	 */
	public static final int COOLDOWN = 100;

	public PoseidonRiptideModifier() {
		super(StatFilterType.HEAD, 1);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		// A new goal is created for each golem, and this modifier is passed in as its ChargeHelper
		// callback.
		addGoal.accept(1, new PoseidonRiptideChargeGoal(entity, lv, this));
	}

	@Override
	public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
		// isCharging reads the KEY_ACTIVE flag, which both the goal and setCharging below write.
		if (PoseidonRiptideChargeGoal.isCharging(entity))
			event.addDealtModifier(DamageModifier.multTotal(ChargeHelper.CHARGE_DAMAGE_MULT, getRegistryName()));
	}

	// === ChargeHelper callbacks ===

	@Override
	public void setCharging(ChargeHelper.Instance ins, boolean on) {
		// Uses the goal's key, so the damage reduction in onDamaged follows this callback too.
		ins.owner().setTransientFlag(PoseidonRiptideChargeGoal.KEY_ACTIVE, on);
	}

	@Override
	public boolean canCharge(AbstractGolemEntity<?, ?> golem, int lv) {
		// Charging only while isInWaterRainOrBubble holds, matching the goal's own start check.
		return golem.isInWaterRainOrBubble();
	}

	@Override
	public int getCooldown(AbstractGolemEntity<?, ?> golem, int lv) {
		return COOLDOWN;
	}

	@Override
	public boolean hasChargeParticle() {
		return false;
	}

	@Override
	public void performCharge(ChargeHelper.Instance ins) {
		var golem = ins.owner();
		golem.playSound(SoundEvents.TRIDENT_RIPTIDE_1.value(), 1f, 1f); // riptide start sound
		golem.setRiptideSpin(true);
		// Clearing fallDistance means a charge started in mid-air does not carry fall damage built
		// up earlier.
		golem.fallDistance = 0;
	}

	@Override
	public void tickCharge(ChargeHelper.Instance ins) {
		// Reset on every tick so vertical dashes build up no fall distance.
		ins.owner().fallDistance = 0;
	}

	@Override
	public void endCharge(ChargeHelper.Instance ins) {
		// Turns off the spin that performCharge started.
		ins.owner().setRiptideSpin(false);
	}

	@Override
	public double getChargeDistance(AbstractGolemEntity<?, ?> golem, int lv) {
		// Fixed at 10 for every level; it is separate from the goal's own total of the target's
		// distance plus 2.
		return 10;
	}

	@Override
	public List<MutableComponent> getDetail(int v) {
		// The description takes ChargeHelper.chargeReduction() as its argument and is shown in
		// green.
		return List.of(Component.translatable(getDescriptionId() + ".desc", ChargeHelper.chargeReduction())
				.withStyle(ChatFormatting.GREEN));
	}
}
