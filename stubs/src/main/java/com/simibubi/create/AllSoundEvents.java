// Stand-in for Create's AllSoundEvents: its sounds as registered entries.
package com.simibubi.create;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public enum AllSoundEvents {
	WHISTLE_TRAIN;

	/**
	 * Created but not registered, unlike Create's.
	 */
	private final SoundEvent event = SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("create", name().toLowerCase()));

	public SoundEvent getMainEvent() {
		return event;
	}
}
