/*
 * Adds an ObliteratorSmallBombAttackGoal at priority 5 for the modifier's level, named by the
 * modifier's description id; cooldownFor gives the cooldown for any level.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters.obliterator;

import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;

import java.util.function.BiConsumer;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Obliterator small bombs: adds the small bomb goal.
 */
public class ObliteratorSmallBombModifier extends GolemModifier {

	public static final int COOLDOWN = 200;

	/** Cooldown halved for each level above 1, at least 1 tick. */
	public static int cooldownFor(int lv) {
		// The right shift halves per level, giving 200, 100 and 50 for levels 1 to 3; from level 9
		// the shift reaches 0 and the floor of 1 applies.
		return Math.max(1, COOLDOWN >> (lv - 1));
	}

	public ObliteratorSmallBombModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		addGoal.accept(5, new ObliteratorSmallBombAttackGoal(entity, lv).withName(getDescriptionId()));
	}
}
