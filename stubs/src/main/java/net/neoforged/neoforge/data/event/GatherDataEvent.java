// Stand-in for NeoForge's GatherDataEvent: posted on the mod bus by the host's data run; each mod adds its
// providers to the generator.
package net.neoforged.neoforge.data.event;

import net.minecraft.data.DataGenerator;
import net.neoforged.bus.api.Event;

public class GatherDataEvent extends Event {

	private final DataGenerator generator;

	public GatherDataEvent(DataGenerator generator) {
		this.generator = generator;
	}

	public DataGenerator getGenerator() {
		return generator;
	}

	/** The run makes the client's assets too. */
	public boolean includeClient() {
		// Fixed here; NeoForge answers from the data run's client flag.
		return true;
	}
}
