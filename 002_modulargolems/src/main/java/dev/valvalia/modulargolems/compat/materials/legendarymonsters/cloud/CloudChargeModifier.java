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

/**
 * A movement modifier that gives the golem the cloud charge goal, with a fixed cooldown.
 */
public class CloudChargeModifier extends GolemModifier implements ChargeHelper.Modifier {
	/**
	 * The cooldown is in ticks, so 220 ticks is 11 seconds.
	 */
	public static final int COOLDOWN = 220;

	public CloudChargeModifier() {
		super(StatFilterType.MOVEMENT, 1);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> goals) {
		goals.accept(1, new CloudChargeGoal(entity, lv, this));
	}

	@Override
	public int getCooldown(AbstractGolemEntity<?, ?> golem, int lv) {
		return COOLDOWN;
	}

	@Override
	public List<MutableComponent> getDetail(int lv) {
		// The tooltip reads MAX_DASH directly, so the shown dash count always matches the goal.
		MutableComponent dashes = Component.literal(String.valueOf(CloudChargeGoal.MAX_DASH))
				.withStyle(ChatFormatting.AQUA);
		return List.of(Component.translatable(getDescriptionId() + ".desc", dashes)
				.withStyle(ChatFormatting.GREEN));
	}
}
