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
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Connects the harbinger charge to ChargeHelper. It uses the same KEY_ACTIVE flag as
 * HarbingerChargeGoal, so damage reduction applies to both charge paths.
 */
public class HarbingerChargeModifier extends GolemModifier implements ChargeHelper.Modifier {

	public static final int COOLDOWN = 160;

	public HarbingerChargeModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		addGoal.accept(1, new HarbingerChargeGoal(entity, lv, this));
	}

	@Override
	public void onDamaged(AbstractGolemEntity<?, ?> entity, DamageData.Defence event, int level) {
		if (HarbingerChargeGoal.isCharging(entity)) {
			// Incoming damage is scaled by 0.2 while charging, so a hit of 50 becomes 10.
			event.addDealtModifier(DamageModifier.multTotal(0.2f, getRegistryName()));
		}
	}

	@Override
	public void setCharging(ChargeHelper.Instance ins, boolean on) {
		ins.owner().setTransientFlag(HarbingerChargeGoal.KEY_ACTIVE, on);
	}

	@Override
	public void performCharge(ChargeHelper.Instance ins) {
		var golem = ins.owner();
		GolemCataProxy.harbingerChargePrepare(golem);
		GolemCataProxy.harbingerChargeSound(golem);
	}

	@Override
	public void tickCharge(ChargeHelper.Instance ins) {
		var golem = ins.owner();
		// This cadence follows the golem's tickCount, not a per-charge counter, so the first puff
		// may come up to 3 ticks late.
		if (golem.tickCount % 4 == 0) {
			ChargeHelper.spawnChargeParticles(golem, golem.getLookAngle(), ParticleTypes.SMOKE);
		}
	}

	@Override
	public int getCooldown(AbstractGolemEntity<?, ?> golem, int lv) {
		return COOLDOWN;
	}

	@Override
	public float chargeDamage(ChargeHelper.Instance ins, LivingEntity target) {
		// hp-scaled hit: 1.1× base attack, plus up to a further 5% of the target's max hp.
		float atk = GolemCombatHelper.getAttackDamage(ins.owner());
		// Same formula as the goal's contact hit. For example, attack 10 against a 100 HP target
		// gives 11 + 5 = 16.
		return atk * 1.1F + Math.min(atk * 1.1F, target.getMaxHealth() * 0.05F);
	}

	@Override
	public double getMaxTargetHeight(AbstractGolemEntity<?, ?> golem, int lv) {
		return 4;
	}

	@Override
	public List<MutableComponent> getDetail(int v) {
		// The tooltip shows 3, the most that maxDashFor ever returns.
		var dashes = Component.literal("3").withStyle(ChatFormatting.AQUA);
		return List.of(Component.translatable(getDescriptionId() + ".desc",
				ChargeHelper.chargeReduction(), dashes).withStyle(ChatFormatting.GREEN));
	}
}
