// Stand-in for the l2damagetracker library's AttackListener: what a mod registers to take part in each hit.
package dev.valvalia.l2damagetracker.contents.attack;

public interface AttackListener {

	/** True cancels the hit. */
	default boolean onAttack(DamageData.Attack data) {
		return false;
	}

	default void onHurt(DamageData.Offence data) {
	}

	default void onDamage(DamageData.Defence data) {
	}

	default void onCreateSource(CreateSourceEvent event) {
	}
}
