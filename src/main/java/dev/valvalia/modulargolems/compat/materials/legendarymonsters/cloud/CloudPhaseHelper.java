/*
 * Splits a golem's fight into two phases by health: below 65% of max health is the second phase,
 * and anything else is the first. It also builds the tooltip text for either gate, with the
 * threshold shown as an aqua percentage.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.cloud;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.init.data.MGLangData;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class CloudPhaseHelper {

	public static final float PHASE_TWO_HEALTH = 0.65f;

	public static boolean inSecondPhase(AbstractGolemEntity<?, ?> golem) {
		// Strict comparison: with 100 max health, 64.9 is second phase and exactly 65 is still
		// first phase.
		return golem.getHealth() < golem.getMaxHealth() * PHASE_TWO_HEALTH;
	}

	public static boolean inFirstPhase(AbstractGolemEntity<?, ?> golem) {
		return !inSecondPhase(golem);
	}

	public static MutableComponent healthPct() {
		// 0.65 * 100 rounds to 65, giving the text "65%".
		return Component.literal(Math.round(PHASE_TWO_HEALTH * 100) + "%").withStyle(ChatFormatting.AQUA);
	}

	public static MutableComponent secondPhaseGate() {
		return MGLangData.SKILL_HEALTH_GATE.get(healthPct());
	}

	public static MutableComponent firstPhaseGate() {
		return MGLangData.SKILL_HEALTH_GATE_ABOVE.get(healthPct());
	}
}
