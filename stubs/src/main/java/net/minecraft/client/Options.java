// Stand-in for Minecraft's Options: the key mappings the mod reads.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class Options {

	/**
	 * Unbound, unlike Minecraft's left-control default.
	 */
	public final KeyMapping keySprint = new KeyMapping("key.sprint", KeyConflictContext.IN_GAME, InputConstants.UNKNOWN, "key.categories.movement");
}
