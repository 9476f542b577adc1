/*
 * Runs the pressed wand function on the server side for the sending player. The hand is not
 * carried in the packet; it is worked out again from the items the player holds on the server.
 */
package dev.valvalia.modulargolems.content.item.wand;

import dev.valvalia.l2serial.network.SerialPacketBase;
import dev.valvalia.l2serial.serialization.marker.SerialClass;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

/**
 * Replays an Omni Wand key press on the server, carrying the function as its ordinal.
 */
@SerialClass
public record OmniWandKeyToServer(int function) implements SerialPacketBase<OmniWandKeyToServer> {

	@Override
	public void handle(Player player) {
		if (player == null) return;
		// Only acts on a server-side level.
		if (player.level().isClientSide()) return;
		OmniWandFunction func = OmniWandFunction.byOrdinal(function);
		// An ordinal outside 0 to 4 is dropped.
		if (func == null) return;
		// Use the first hand that holds any Omni Wand item.
		InteractionHand hand = null;
		for (InteractionHand h : InteractionHand.values()) {
			if (OmniWandFunction.of(player.getItemInHand(h)) != null) {
				hand = h;
				break;
			}
		}
		// If no Omni wand is held in either hand on the server, the press does nothing.
		if (hand == null) return;
		func.item().useFromKey(player.level(), player, hand);
	}

}
