// Stand-in for Alex's Caves' ACDamageTypes: the damage source of the atomic beam.
package com.github.alexmodguy.alexscaves.server.misc;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

public class ACDamageTypes {

	public static final DamageType TREMORZILLA_BEAM = new DamageType("tremorzilla_beam");

	public static DamageSource causeTremorzillaBeamDamage(RegistryAccess access, Entity source) {
		// Ignores access; Alex's Caves looks the damage type up in it.
		return new DamageSource(TREMORZILLA_BEAM, source, source);
	}
}
