/*
 * Attack modifier that adds the line lightning goal at priority 5, with a helper for a cooldown
 * that shrinks with level.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;

import java.util.function.BiConsumer;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Scylla line lightning: adds the line lightning goal, cast in the storm final form.
 */
public class ScyllaLineLightningModifier extends GolemModifier {

	public static final int COOLDOWN = 100;

	/** Cooldown halved for each level above 1, at least 1 tick. */
	public static int cooldownFor(int lv) {
		// Each shift to the right halves the value: levels 1, 2 and 3 give 100, 50 and 25 ticks,
		// and level 8 gives 100 >> 7 = 0, raised to 1. At level 0 the shift count is −1, which
		// Java masks to 31, so the result is also 0 and then 1.
		return Math.max(1, COOLDOWN >> (lv - 1));
	}

	public ScyllaLineLightningModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		addGoal.accept(5, new ScyllaLineLightningAttackGoal(entity, lv).withName(getDescriptionId()));
	}
}
