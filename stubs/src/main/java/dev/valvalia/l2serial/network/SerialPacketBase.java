// Stand-in for the l2serial library's SerialPacketBase: a packet that is handled by its receiver's player.
package dev.valvalia.l2serial.network;

import net.minecraft.world.entity.player.Player;

public interface SerialPacketBase<T extends SerialPacketBase<T>> {

	void handle(Player player);
}
