/*
 * Attack modifier that adds the death beam goal at priority 5 and provides a one-shot handoff slot
 * in the golem's transient state. Other code stores ticks under KEY_REDUCTION, and
 * takeBeamReduction reads them and clears the slot.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;

import java.util.function.BiConsumer;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Harbinger death beam: adds the beam goal. Other skills may store ticks to take off the beam's wait.
 */
public class HarbingerDeathBeamModifier extends GolemModifier {

	/**
	 * Public so that other skills can write the reduction under the same key.
	 */
	public static final String KEY_REDUCTION = "HarbingerBeamReduction";

	public HarbingerDeathBeamModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		addGoal.accept(5, new HarbingerDeathBeamAttackGoal(entity, lv).withName(getDescriptionId()));
	}

	/** The stored ticks to take off the beam's wait, cleared as they are taken. */
	public static int takeBeamReduction(AbstractGolemEntity<?, ?> golem) {
		// The slot is cleared before returning, so each stored value is used by exactly one call.
		// A second call sees null and returns 0.
		Integer ticks = golem.getTransientState(KEY_REDUCTION);
		golem.setTransientState(KEY_REDUCTION, null);
		return ticks == null ? 0 : ticks;
	}
}
