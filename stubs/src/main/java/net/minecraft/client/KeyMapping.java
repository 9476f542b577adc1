// Stand-in for Minecraft's KeyMapping: a named key that the host can set down or up.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {

	private final String name;
	private final String category;
	private boolean down;

	/**
	 * The conflict context and key are dropped here; Minecraft's mapping keeps both.
	 */
	public KeyMapping(String name, KeyConflictContext context, InputConstants.Key key, String category) {
		this.name = name;
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public boolean isDown() {
		return down;
	}

	public void setDown(boolean down) {
		this.down = down;
	}
}
