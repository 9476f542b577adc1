/*
 * Carries a skin name for one humanoid golem from client to server, where the synced value then
 * reaches every client.
 */
package dev.valvalia.modulargolems.content.entity.humanoid.skin;

import dev.valvalia.l2serial.network.SerialPacketBase;
import dev.valvalia.l2serial.serialization.marker.SerialClass;
import dev.valvalia.modulargolems.content.entity.humanoid.HumanoidGolemEntity;

import net.minecraft.world.entity.player.Player;

/**
 * Sets, on the server, the player name whose skin the humanoid golem with that id wears; empty for its own.
 */
@SerialClass
public record SetSkinNameToServer(int id, String name) implements SerialPacketBase<SetSkinNameToServer> {

	public static SetSkinNameToServer of(int id, String name) {
		return new SetSkinNameToServer(id, name);
	}

	@Override
	public void handle(Player player) {
		// Does nothing unless the id names a humanoid golem in the sender's level. An empty name
		// brings back the golem's own skin.
		if (player.level().getEntity(id) instanceof HumanoidGolemEntity golem) golem.setSkinName(name);
	}
}
