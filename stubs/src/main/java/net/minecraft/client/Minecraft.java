// Stand-in for Minecraft's client: the open screen and the options; draws nothing.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.level.Level;

public class Minecraft {

	private static final Minecraft INSTANCE = new Minecraft();

	public final Options options = new Options();
	public final net.minecraft.client.gui.Font font = new net.minecraft.client.gui.Font();
	private final net.minecraft.client.sounds.SoundManager soundManager = new net.minecraft.client.sounds.SoundManager();
	@Nullable
	public Screen screen;
	/** The client's player, once the client is in a level. */
	@Nullable
	public net.minecraft.world.entity.player.Player player;

	public net.minecraft.client.sounds.SoundManager getSoundManager() {
		return soundManager;
	}

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	public void setScreen(@Nullable Screen screen) {
		if (this.screen != null) this.screen.removed();
		this.screen = screen;
		Level.log("screen " + (screen == null ? "closed" : "\"" + screen.getTitle().getString() + "\" opened"));
		// Always a 427 by 240 size, where Minecraft passes the window's scaled size.
		if (screen != null) screen.init(this, 427, 240);
	}
}
