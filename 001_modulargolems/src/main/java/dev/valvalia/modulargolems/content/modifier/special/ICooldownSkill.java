package dev.valvalia.modulargolems.content.modifier.special;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

/**
 * A skill whose cooldown can be shown.
 */
public interface ICooldownSkill {

	/** Ticks until the skill is ready again. */
	int getRemainingCooldown(AbstractGolemEntity<?, ?> golem);

	/** The translation key of the skill's name. */
	String getCooldownNameKey();
}
