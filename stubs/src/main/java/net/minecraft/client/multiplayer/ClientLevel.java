// Stand-in for Minecraft's ClientLevel: the client side of a level. A sound plays here only for the client's own
// player, or as a local sound.
package net.minecraft.client.multiplayer;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {

	public ClientLevel() {
		super(true);
	}

	@Override
	public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, @Nullable SoundSource source, float volume, float pitch) {
		if (except != null && except == Minecraft.getInstance().player) playLocalSound(x, y, z, sound, source, volume, pitch, false);
	}

	@Override
	public void playLocalSound(double x, double y, double z, SoundEvent sound, @Nullable SoundSource source, float volume, float pitch, boolean distanceDelay) {
		// Logs the sound; distanceDelay is ignored.
		log(String.format(java.util.Locale.ROOT, "client sound %s at (%.2f, %.2f, %.2f) volume %.2f pitch %.2f", sound, x, y, z, volume, pitch));
	}
}
