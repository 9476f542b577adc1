package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.l2damagetracker.contents.attack.DamageModifier;
import dev.valvalia.modulargolems.content.core.IGolemPart;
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
 * Adds the charge goal and supplies the ChargeHelper hooks: flag toggling, effects, damage and
 * cooldown.
 */
public class AncientRemnantChargeModifier extends GolemModifier implements ChargeHelper.Modifier {

	public AncientRemnantChargeModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		// Registered at priority 1.
		addGoal.accept(1, new AncientRemnantChargeGoal(entity, lv, this));
	}

	@Override
	public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
		// multTotal(0.2) leaves 20% of the damage, so a hit of 50 becomes 10.
		if (AncientRemnantChargeGoal.isCharging(entity)) {
			//take only 20% damage while charging
			event.addDealtModifier(DamageModifier.multTotal(0.2f, getRegistryName()));
		}
	}

	@Override
	public int getCooldown(AbstractGolemEntity<?, ?> golem, int lv) {
		// Same value as COOLDOWN in AncientRemnantChargeGoal.
		return 160;
	}

	@Override
	public void setCharging(ChargeHelper.Instance instance, boolean on) {
		// Sets the same flag the goal uses, so the damage reduction in onDamaged also covers
		// charges run through ChargeHelper.
		instance.owner().setTransientFlag(AncientRemnantChargeGoal.KEY_ACTIVE, on);
	}

	@Override
	public void performCharge(ChargeHelper.Instance instance) {
		AbstractGolemEntity<? extends AbstractGolemEntity<?, ? extends IGolemPart<?>>, ? extends IGolemPart<?>> golem = instance.owner();
		//roar particles on the charging golem
		GolemCataProxy.remnantRoarParticle(golem, 1, 0, 1.3f);
		GolemCataProxy.remnantChargeSound(golem);
	}

	@Override
	public void tickCharge(ChargeHelper.Instance instance) {
		AbstractGolemEntity<? extends AbstractGolemEntity<?, ? extends IGolemPart<?>>, ? extends IGolemPart<?>> golem = instance.owner();
		//roar particles and step sound every 3 ticks
		if (golem.tickCount % 3 == 0) {
			GolemCataProxy.remnantRoarParticle(golem, 1, 0, 1.3f);
			GolemCataProxy.remnantChargeStep(golem);
		}
	}

	@Override
	public float chargeDamage(ChargeHelper.Instance instance, LivingEntity target) {
		float atk = GolemCombatHelper.getAttackDamage(instance.owner());
		// Same formula as the goal's hit, but without the Monstrosity Chestplate bonus.
		return atk * 2 + Math.min(atk * 2, target.getMaxHealth() * 0.1f);
	}

	@Override
	public List<MutableComponent> getDetail(int level) {
		return List.of(Component.translatable(getDescriptionId() + ".desc", ChargeHelper.chargeReduction()).withStyle(ChatFormatting.GREEN));
	}

}
