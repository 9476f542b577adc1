package dev.valvalia.modulargolems.compat.materials.legendarymonsters.cloud;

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

/** Golem modifier that adds the cloud charge goal. */
public class CloudChargeModifier extends GolemModifier implements ChargeHelper.Modifier {

	/**
	 * Fixed cooldown in ticks for every level: 220 ticks is 11 seconds at 20 ticks per second.
	 */
	public static final int COOLDOWN = 220;

	public CloudChargeModifier() {
		super(StatFilterType.MOVEMENT, 1);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		addGoal.accept(1, new CloudChargeGoal(entity, lv, this));
	}

	@Override
	public int getCooldown(AbstractGolemEntity<?, ?> golem, int lv) {
		return COOLDOWN;
	}

	@Override
	public List<MutableComponent> getDetail(int v) {
		// The tooltip reads MAX_DASH, so the shown dash count always matches the goal.
		MutableComponent dashes = Component.m_237113_(String.valueOf(CloudChargeGoal.MAX_DASH)).m_130940_(ChatFormatting.AQUA);
		return List.of(Component.m_237110_(getDescriptionId() + ".desc", dashes)
				.m_130940_(ChatFormatting.GREEN));
	}
}
