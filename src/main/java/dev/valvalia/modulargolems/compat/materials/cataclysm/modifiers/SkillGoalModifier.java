/*
 * Generic modifier whose whole skill is the goals it adds. On each registration, every GoalFactory
 * is called with the golem, the level and this modifier's description id, and every resulting goal
 * gets the same priority.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;

import java.util.function.BiConsumer;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * A modifier whose whole skill is its goals: it adds them at its priority, named after itself.
 */
public class SkillGoalModifier extends GolemModifier {

	/**
	 * The name is passed so a factory can label its goal; a factory may ignore any of its
	 * arguments.
	 */
	public interface GoalFactory {

		Goal create(AbstractGolemEntity<?, ?> golem, int lv, String name);
	}

	private final int priority;
	/**
	 * Goals are added in varargs order; an empty array adds none.
	 */
	private final GoalFactory[] goals;

	public SkillGoalModifier(StatFilterType type, int maxLevel, int priority, GoalFactory... goals) {
		super(type, maxLevel);
		this.priority = priority;
		this.goals = goals;
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		for (GoalFactory goal : goals) addGoal.accept(priority, goal.create(entity, lv, getDescriptionId()));
	}
}
