// Stand-in for the l2serial library's PacketHandler: the packets of a mod; a packet sent to the server is
// handled at once with the server's player, in the same process.
package dev.valvalia.l2serial.network;

import java.util.ArrayList;
import java.util.List;

import dev.valvalia.l2core.util.Proxy;

import net.minecraft.world.level.Level;

public class PacketHandler {

	private final String channel;
	private final List<Class<?>> packets = new ArrayList<>();

	@SafeVarargs
	public PacketHandler(String channel, Class<? extends SerialPacketBase<?>>... types) {
		this.channel = channel;
		packets.addAll(List.of(types));
	}

	public List<Class<?>> getPackets() {
		return packets;
	}

	public void toServer(SerialPacketBase<?> packet) {
		if (!packets.contains(packet.getClass()))
			throw new IllegalStateException("Packet not registered on " + channel + ": " + packet.getClass().getSimpleName());
		Level.log("packet to server " + packet.getClass().getSimpleName());
		packet.handle(Proxy.getServerPlayer());
	}
}
