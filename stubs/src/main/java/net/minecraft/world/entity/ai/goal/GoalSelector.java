// Stand-in for Minecraft's GoalSelector: stops goals that may not go on, starts goals by priority and flags, and
// ticks the running ones, or only those that ask for every tick; starts and stops go to the level's log.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class GoalSelector {

	private final Entity owner;
	private final List<WrappedGoal> goals = new ArrayList<>();
	private final Map<Goal.Flag, WrappedGoal> locks = new EnumMap<>(Goal.Flag.class);

	public GoalSelector(Entity owner) {
		this.owner = owner;
	}

	public void addGoal(int priority, Goal goal) {
		goals.add(new WrappedGoal(priority, goal));
		// Goals are kept sorted by priority number and tried in that order; Minecraft keeps them
		// in the order they were added and leaves priority to the lock check.
		goals.sort((a, b) -> Integer.compare(a.getPriority(), b.getPriority()));
	}

	public void removeAllGoals(Predicate<Goal> filter) {
		for (WrappedGoal w : new ArrayList<>(goals))
			if (filter.test(w.getGoal())) {
				if (w.running) stop(w);
				goals.remove(w);
			}
	}

	public Set<WrappedGoal> getAvailableGoals() {
		return new java.util.LinkedHashSet<>(goals);
	}

	public List<WrappedGoal> getRunningGoals() {
		return goals.stream().filter(WrappedGoal::isRunning).toList();
	}

	private void stop(WrappedGoal w) {
		w.running = false;
		w.getGoal().stop();
		w.getGoal().getFlags().forEach(f -> locks.remove(f, w));
		Level.log("goal stopped " + owner + ": " + w.getGoal());
	}

	private boolean free(WrappedGoal w) {
		for (Goal.Flag f : w.getGoal().getFlags()) {
			WrappedGoal lock = locks.get(f);
			if (lock != null && lock != w && !lock.canBeReplacedBy(w)) return false;
		}
		return true;
	}

	public void tick() {
		for (WrappedGoal w : goals)
			if (w.running && !w.getGoal().canContinueToUse()) stop(w);
		for (WrappedGoal w : goals) {
			if (w.running || !free(w) || !w.getGoal().canUse()) continue;
			for (Goal.Flag f : w.getGoal().getFlags()) {
				WrappedGoal lock = locks.get(f);
				if (lock != null && lock.running) stop(lock);
				locks.put(f, w);
			}
			w.running = true;
			Level.log("goal started " + owner + ": " + w.getGoal());
			w.getGoal().start();
		}
		tickRunningGoals(true);
	}

	/** Ticks the running goals: all of them, or only those that ask to be updated every tick. */
	public void tickRunningGoals(boolean tickAllRunning) {
		for (WrappedGoal w : goals)
			if (w.running && (tickAllRunning || w.getGoal().requiresUpdateEveryTick())) w.getGoal().tick();
	}
}
