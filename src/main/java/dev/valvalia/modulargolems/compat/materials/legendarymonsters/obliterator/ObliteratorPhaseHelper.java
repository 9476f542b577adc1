package dev.valvalia.modulargolems.compat.materials.legendarymonsters.obliterator;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.init.data.MGLangData;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Health-gated phases for Obliterator golems: below 65% health is phase two, below 30% is
 * phase three.
 */
public class ObliteratorPhaseHelper {

	public static final float PHASE_TWO = 0.65f, PHASE_THREE = 0.30f;

	public static boolean isPhaseTwo(AbstractGolemEntity<?, ?> golem) {
		// The check is strictly below. With 100 max health, 65 is not yet phase two and 64.9 is.
		// Phase three always implies phase two, since 0.30 < 0.65.
		return golem.getHealth() < golem.getMaxHealth() * PHASE_TWO;
	}

	public static boolean isPhaseThree(AbstractGolemEntity<?, ?> golem) {
		return golem.getHealth() < golem.getMaxHealth() * PHASE_THREE;
	}

	/** "Health below 65%" lock notice (phase two). */
	public static MutableComponent phaseTwoGate() {
		return MGLangData.SKILL_HEALTH_GATE.get(pct(PHASE_TWO));
	}

	/** "Health below 30%" lock notice (phase three). */
	public static MutableComponent phaseThreeGate() {
		return MGLangData.SKILL_HEALTH_GATE.get(pct(PHASE_THREE));
	}

	/** "Health above 65%" lock notice. */
	public static MutableComponent phaseTwoAboveGate() {
		return MGLangData.SKILL_HEALTH_GATE_ABOVE.get(pct(PHASE_TWO));
	}

	/** A fraction as a percentage text ("65%"). */
	public static MutableComponent pctText(float fraction) { return pct(fraction); }

	private static MutableComponent pct(float fraction) {
		// Rounding absorbs float error in fraction * 100, so a product just off a whole number
		// still prints as a whole percent.
		return Component.literal(Math.round(fraction * 100f) + "%").withStyle(ChatFormatting.AQUA);
	}

}
