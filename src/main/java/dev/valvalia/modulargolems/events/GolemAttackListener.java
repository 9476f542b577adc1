/*
 * Links the damage tracker's attack phases to golem modifiers, calling each modifier with its
 * level from getModifiersExtended. In a hit between two golems, both the target's and the
 * attacker's hooks run.
 */
package dev.valvalia.modulargolems.events;

import dev.valvalia.l2damagetracker.contents.attack.AttackListener;
import dev.valvalia.l2damagetracker.contents.attack.CreateSourceEvent;
import dev.valvalia.l2damagetracker.contents.attack.DamageData;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

/**
 * Hands each phase of a hit to the modifiers of the golem that deals or takes it.
 */
public class GolemAttackListener implements AttackListener {

	@Override
	public boolean onAttack(DamageData.Attack data) {
		// Target hooks run first; the first modifier that returns true cancels the attack, and the
		// attacker's onAttackTarget hooks then never run.
		if (data.getTarget() instanceof AbstractGolemEntity<?, ?> golem)
			for (var e : golem.getModifiersExtended().entrySet())
				if (e.getKey().onAttacked(golem, data, e.getValue())) return true;
		if (data.getAttacker() instanceof AbstractGolemEntity<?, ?> golem)
			golem.getModifiersExtended().forEach((m, lv) -> m.onAttackTarget(golem, data, lv));
		return false;
	}

	@Override
	public void onHurt(DamageData.Offence data) {
		// Only the attacker's modifiers see the outgoing damage phase.
		if (data.getAttacker() instanceof AbstractGolemEntity<?, ?> golem)
			golem.getModifiersExtended().forEach((m, lv) -> m.onHurtTarget(golem, data, lv));
	}

	@Override
	public void onDamage(DamageData.Defence data) {
		// Only the target's modifiers see the incoming damage phase.
		if (data.getTarget() instanceof AbstractGolemEntity<?, ?> golem)
			golem.getModifiersExtended().forEach((m, lv) -> m.onDamaged(golem, data, lv));
	}

	@Override
	public void onCreateSource(CreateSourceEvent event) {
		// Each of the attacker's modifiers may change the source as it is being created.
		if (event.getAttacker() instanceof AbstractGolemEntity<?, ?> golem)
			golem.getModifiersExtended().forEach((m, lv) -> m.modifySource(golem, event, lv));
	}
}
