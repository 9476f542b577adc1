/*
 * Tells whether a golem carries one fixed custom name, compared ignoring case. The && stops before
 * the name is read when the golem has none.
 */
package dev.valvalia.modulargolems.util;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

/**
 * The easter egg of the skill sounds.
 */
public class EsterEggUtil {

	/** True for a golem named "Kobe". */
	public static boolean isKobe(AbstractGolemEntity<?, ?> golem) {
		return golem.hasCustomName() && "Kobe".equalsIgnoreCase(golem.getCustomName().getString());
	}
}
