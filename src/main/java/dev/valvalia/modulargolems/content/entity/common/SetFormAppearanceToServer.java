/*
 * Carries a chosen appearance mode for one golem from client to server, where the synced value
 * then reaches every client.
 */
package dev.valvalia.modulargolems.content.entity.common;

import dev.valvalia.l2serial.network.SerialPacketBase;
import dev.valvalia.l2serial.serialization.marker.SerialClass;

import net.minecraft.world.entity.player.Player;

/**
 * Sets, on the server, the form appearance the player chose for the golem with that id.
 */
@SerialClass
public record SetFormAppearanceToServer(int id, int mode) implements SerialPacketBase<SetFormAppearanceToServer> {

	public static SetFormAppearanceToServer of(int id, int mode) {
		return new SetFormAppearanceToServer(id, mode);
	}

	@Override
	public void handle(Player player) {
		// Does nothing when the id is not a golem in the sender's level. The mode is not
		// range-checked, and visualFinal treats values outside 1 to 3 like mode 0.
		if (player.level().getEntity(id) instanceof AbstractGolemEntity<?, ?> golem) golem.setFormAppearance(mode);
	}
}
