// Stand-in for the l2core library's Proxy: the client's player and level, and, for packets handled in this
// same process, the server's player.
package dev.valvalia.l2core.util;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Proxy {

	public static Player player, serverPlayer;
	public static Level level;

	public static Player getClientPlayer() {
		// This stub returns the stored static field, unlike the library, which reads the running
		// client's own player.
		return player;
	}

	/** The server's player of this client; the client's own when there is no separate one. */
	public static Player getServerPlayer() {
		return serverPlayer != null ? serverPlayer : player;
	}

	public static Level getLevel() {
		return level;
	}
}
