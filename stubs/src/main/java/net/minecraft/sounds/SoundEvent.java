// Stand-in for Minecraft's SoundEvent: a named sound.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Lacks Minecraft's optional fixed range.
 */
public record SoundEvent(ResourceLocation location) {

	public static SoundEvent createVariableRangeEvent(ResourceLocation id) {
		return new SoundEvent(id);
	}

	public ResourceLocation getLocation() {
		return location;
	}

	@Override
	public String toString() {
		return location.toString();
	}
}
