/*
 * Keeps TeleportBackstepHelper's teleport and replaces only the effect at the given point, which
 * here is the Legendary Monsters obliterator teleport sound.
 */
package dev.valvalia.modulargolems.compat.materials.legendarymonsters;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.TeleportBackstepHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * The obliterator's backstep: a teleport away from the target, with the obliterator's teleport sound.
 */
public class LMTeleportBackstepHelper extends TeleportBackstepHelper {

	public LMTeleportBackstepHelper(AbstractGolemEntity<?, ?> golem) {
		super(golem);
	}

	@Override
	protected void playTeleportFx(double x, double y, double z) {
		// With a null player, every nearby player hears it, at volume 3 and pitch 1.
		golem.level().playSound(null, x, y, z, SoundEvent.createVariableRangeEvent(
				ResourceLocation.fromNamespaceAndPath("legendary_monsters", "obliterator_teleport")), null, 3, 1);
	}
}
