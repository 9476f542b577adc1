/*
 * Supplies the clone-burst skill. It registers ObliteratorCloneBurstAttackGoal at priority 1 with
 * itself as the ChargeHelper modifier and reports a fixed cooldown. Its performCharge spawns a
 * clone burst at a chosen target through LMProxy.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.obliterator;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMProxy;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorHelper;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Forward charge that spawns a clone burst toward the target. Registers
 * {@link ObliteratorCloneBurstAttackGoal}; the clone spawn is delegated to the LM proxy.
 */
public class ObliteratorCloneBurstModifier extends GolemModifier implements ChargeHelper.Modifier {

	/**
	 * Cooldown in ticks, returned by getCooldown at every level.
	 */
	public static final int COOLDOWN = 220;

	/**
	 * Range bounds the goal passes to findChargeTarget and canUseCharge.
	 */
	public static final int MAX_RANGE = 8;
	public static final int MIN_RANGE = 0;

	public ObliteratorCloneBurstModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public int getCooldown(AbstractGolemEntity<?, ?> golem, int lv) {
		return COOLDOWN;
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		addGoal.accept(1, new ObliteratorCloneBurstAttackGoal(entity, lv, this));
	}

	@Override
	public void performCharge(ChargeHelper.Instance ins) {
		AbstractGolemEntity<?, ?> golem = ins.owner();
		// Spawning runs only on the server.
		if (golem.level().isClientSide()) return;
		// Prefer the controller's target, falling back to the golem's own target.
		LivingEntity target = golem.getGolemController() != null
				? golem.getGolemController().getTarget() : golem.getTarget();
		// A controller target that is missing, dead or rejected by predicateTarget falls back to
		// the golem's own target.
		if (target == null || !target.isAlive() || !golem.predicateTarget(target))
			target = golem.getTarget();
		// The fallback is only checked for being alive, not against predicateTarget.
		if (target == null || !target.isAlive()) return;
		LMProxy.spawnCloneBurst(golem, target, ins.lv());
	}

	@Override
	public List<MutableComponent> getDetail(int lv) {
		// The detail text shows the charge reduction and the phase-two gate.
		return List.of(
				Component.translatable(getDescriptionId() + ".desc", ChargeHelper.chargeReduction()).withStyle(ChatFormatting.GREEN),
				LMArmorHelper.phaseTwoGate().withStyle(ChatFormatting.GREEN)
		);
	}

}
