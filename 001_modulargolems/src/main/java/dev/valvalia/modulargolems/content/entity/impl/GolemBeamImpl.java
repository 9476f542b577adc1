package dev.valvalia.modulargolems.content.entity.impl;

import net.minecraft.world.phys.Vec3;

/**
 * Beam skills cast from the golem.
 */
public interface GolemBeamImpl extends GolemImplBase {

	/** Where the golem's beams start: its eyes. */
	default Vec3 getBeamOrigin() {
		return asGolem().getEyePosition();
	}
}
