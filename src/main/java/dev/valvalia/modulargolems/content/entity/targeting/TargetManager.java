/*
 * Filters the entities a golem might fight and ranks them: the golem's current target first, then
 * hostile mobs, with everything else left alone.
 */
package dev.valvalia.modulargolems.content.entity.targeting;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;

/**
 * Decides which entities a golem may fight, and with which priority.
 */
public class TargetManager {

	public enum Priority {
		TARGET, HOSTILE
	}

	/**
	 * The priority of an entity as a target, or null when the golem must leave it alone: itself, its riders
	 * and vehicle, other golems, and anything that is neither its current target nor hostile.
	 */
	@Nullable
	public static Priority predicateTarget(AbstractGolemEntity<?, ?> golem, LivingEntity e) {
		// These exclusions come before the target check, so a golem or a rider stays excluded even
		// when it is the current target.
		if (e == golem || e instanceof AbstractGolemEntity<?, ?>) return null;
		if (golem.getPassengers().contains(e) || golem.getVehicle() == e) return null;
		// The current-target check comes before the Enemy check, so a non-hostile entity the golem
		// already targets still qualifies, as TARGET.
		if (e == golem.getTarget()) return Priority.TARGET;
		return e instanceof Enemy ? Priority.HOSTILE : null;
	}
}
