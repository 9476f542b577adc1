/*
 * Plays the client beam loop sound once at the start of each breath attack. update is meant to be
 * called repeatedly per golem, and the PLAYING set remembers which golems already have the sound
 * started.
 */
package dev.valvalia.modulargolems.compat.materials.alexscaves.client;

import com.github.alexmodguy.alexscaves.server.misc.ACSoundRegistry;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

import java.util.HashSet;
import java.util.Set;

/**
 * The atomic beam's loop sound on the client: started when a golem begins to breathe, stopped when it ends.
 */
public class AtomicBeamSound {

	/**
	 * A golem stays in the set while it breathes. It is dropped on the first update after the
	 * breath ends or after it is removed, so the next breath plays the sound again.
	 */
	private static final Set<AbstractGolemEntity<?, ?>> PLAYING = new HashSet<>();

	public static void update(AbstractGolemEntity<?, ?> golem) {
		if (golem.isBreathAttack() && !golem.isRemoved()) {
			// add returns false when the golem is already in the set, so repeated calls during one
			// breath play nothing.
			if (PLAYING.add(golem))
				golem.level().playLocalSound(golem.getX(), golem.getY(), golem.getZ(), ACSoundRegistry.TREMORZILLA_BEAM_LOOP.get(), golem.getSoundSource(), 3, 1, false);
		} else PLAYING.remove(golem);
	}
}
