/*
 * Lets a skill report how many ticks remain before it is ready and under what name; a modifier's
 * description id is its name by default, and any other implementer gets null unless it overrides.
 */
package dev.valvalia.modulargolems.content.modifier.special;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;

/**
 * A skill whose cooldown can be shown.
 */
public interface ICooldownSkill {

	/** Ticks until the skill is ready again. */
	int getRemainingCooldown(AbstractGolemEntity<?, ?> golem);

	/** The translation key of the skill's name; a modifier's own by default. */
	default String getCooldownNameKey() {
		return this instanceof GolemModifier m ? m.getDescriptionId() : null;
	}
}
