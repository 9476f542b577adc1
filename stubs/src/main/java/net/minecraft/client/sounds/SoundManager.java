// Stand-in for Minecraft's SoundManager: plays UI sounds into the log.
package net.minecraft.client.sounds;

import net.minecraft.world.level.Level;

public class SoundManager {

	public void play(String sound) {
		Level.log("ui sound " + sound);
	}
}
