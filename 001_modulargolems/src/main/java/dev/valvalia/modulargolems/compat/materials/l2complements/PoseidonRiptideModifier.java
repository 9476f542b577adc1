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

public class PoseidonRiptideModifier extends GolemModifier implements ChargeHelper.Modifier {

	public static final int COOLDOWN = 100;

	public PoseidonRiptideModifier() {
		super(StatFilterType.HEAD, 1);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		// Registered at goal priority 1.
		addGoal.accept(1, new PoseidonRiptideChargeAttackGoal(entity, lv, this));
	}

	@Override
	public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
		// While charging, damage taken is multiplied by 0.2, so a 10-damage hit deals 2.
		if (PoseidonRiptideChargeAttackGoal.isCharging(entity))
			event.addDealtModifier(DamageModifier.multTotal(0.2f, getRegistryName()));
	}

	@Override
	public boolean canCharge(AbstractGolemEntity<?, ?> golem, int lv) {
		// Charging needs water, rain or a bubble column, matching the goal's own start check.
		return golem.isInWaterRainOrBubble();
	}

	@Override
	public int getCooldown(AbstractGolemEntity<?, ?> golem, int lv) {
		// The same fixed cooldown applies at every level.
		return COOLDOWN;
	}

	@Override
	public boolean hasChargeParticle() {
		return false;
	}

	@Override
	public void performCharge(ChargeHelper.Instance ins) {
		var golem = ins.owner();
		golem.playSound(SoundEvents.TRIDENT_RIPTIDE_1.value(), 1, 1);
		golem.setRiptideSpin(true);
		golem.fallDistance = 0;
	}

	@Override
	public void tickCharge(ChargeHelper.Instance ins) {
		// Cleared every tick so the charge never builds fall damage.
		ins.owner().fallDistance = 0;
	}

	@Override
	public void endCharge(ChargeHelper.Instance ins) {
		ins.owner().setRiptideSpin(false);
	}

	@Override
	public double getChargeDistance(AbstractGolemEntity<?, ?> golem, int lv) {
		// Fixed at every level. The goal itself uses its own range and distance.
		return 10.0;
	}

	@Override
	public List<MutableComponent> getDetail(int lv) {
		return List.of(Component.translatable(getDescriptionId() + ".desc", ChargeHelper.chargeReduction())
				.withStyle(ChatFormatting.GREEN));
	}

}
