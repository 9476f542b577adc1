// Stand-in for the l2core library's Proxy: the client's player and level; in this one process the client
// player is also the server's.
package dev.valvalia.l2core.util;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Proxy {

	public static Player player;
	public static Level level;

	public static Player getClientPlayer() {
		return player;
	}

	public static Player getServerPlayer() {
		return player;
	}

	public static Level getLevel() {
		return level;
	}
}
