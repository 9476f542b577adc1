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
 * Riptide charge for the head slot, driven both by its own goal and by ChargeHelper callbacks.
 */
public class PoseidonRiptideModifier extends GolemModifier implements ChargeHelper.Modifier {

	/**
	 * 5 * 20 = 100 ticks, five seconds.
	 */
	public static final int COOLDOWN = 5 * 20;

	public PoseidonRiptideModifier() {
		super(StatFilterType.HEAD, 1);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		addGoal.accept(1, new PoseidonRiptideChargeGoal(entity, lv, this));
	}

	@Override
	public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
		if (PoseidonRiptideChargeGoal.isCharging(entity)) {
			// While charging, damage is scaled by 0.2: a 10-point hit becomes 2.
			event.addDealtModifier(DamageModifier.multTotal(0.2f, getRegistryName()));
		}
	}

	@Override
	public boolean canCharge(AbstractGolemEntity<?, ?> golem, int lv) {
		// Same water, rain or bubble rule the goal checks in canUse.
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
	public void performCharge(ChargeHelper.Instance e) {
		var golem = e.owner();
		// Same sound, spin and fall reset as the goal's begin.
		golem.playSound(SoundEvents.TRIDENT_RIPTIDE_1.value(), 1, 1);
		golem.setRiptideSpin(true);
		golem.fallDistance = 0;
	}

	@Override
	public void tickCharge(ChargeHelper.Instance e) {
		e.owner().fallDistance = 0;
	}

	@Override
	public void endCharge(ChargeHelper.Instance e) {
		e.owner().setRiptideSpin(false);
	}

	@Override
	public double getChargeDistance(AbstractGolemEntity<?, ?> golem, int lv) {
		// Fixed at every level, and shorter than the goal's 16-block RANGE.
		return 10;
	}

	@Override
	public List<MutableComponent> getDetail(int lv) {
		return List.of(Component.translatable(getDescriptionId() + ".desc",
				ChargeHelper.chargeReduction()).withStyle(ChatFormatting.GREEN));
	}

}
