/*
 * Reads the local player's sprint key; it works only on the client, since it goes through
 * Minecraft.getInstance().
 */
package dev.valvalia.modulargolems.content.entity.dog;

import net.minecraft.client.Minecraft;

/**
 * The riding player's input on the client.
 */
public class DogRideClient {

	public static boolean isSprintKeyDown() {
		return Minecraft.getInstance().options.keySprint.isDown();
	}
}
