/*
 * Movement modifier that ties a charge goal to damage reduction. ChargeHelper toggles charging
 * through setCharging, which mirrors the state into a transient flag on the golem. onDamaged
 * checks that flag through MaledictusChargeGoal.isCharging and, while it is set, multiplies the
 * total damage taken by ChargeHelper.CHARGE_DAMAGE_MULT. The tooltip shows
 * ChargeHelper.chargeReduction as its argument.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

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
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Maledictus charge: adds the charge goal; damage taken while charging is cut to 20%.
 */
public class MaledictusChargeModifier extends GolemModifier implements ChargeHelper.Modifier {

	/**
	 * The cooldown is a fixed 200 ticks at every level.
	 */
	public static final int COOLDOWN = 200;

	public MaledictusChargeModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		addGoal.accept(1, new MaledictusChargeGoal(entity, lv, this));
	}

	@Override
	public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
		// The multiplier is added to the dealt damage, keyed by this modifier's registry name, and
		// only while the charge flag is set.
		if (MaledictusChargeGoal.isCharging(entity))
			event.addDealtModifier(DamageModifier.multTotal(ChargeHelper.CHARGE_DAMAGE_MULT, getRegistryName()));
	}

	@Override
	public void setCharging(ChargeHelper.Instance ins, boolean on) {
		// This writes the flag that isCharging reads, so both sides must keep using
		// MaledictusChargeGoal.KEY_ACTIVE.
		ins.owner().setTransientFlag(MaledictusChargeGoal.KEY_ACTIVE, on);
	}

	@Override
	public int getCooldown(AbstractGolemEntity<?, ?> golem, int lv) {
		return COOLDOWN;
	}

	@Override
	public List<MutableComponent> getDetail(int v) {
		// The translation key is the description id plus .desc, with the reduction as its one
		// argument; the level v is not used.
		return List.of(Component.translatable(getDescriptionId() + ".desc", ChargeHelper.chargeReduction())
				.withStyle(ChatFormatting.GREEN));
	}
}
