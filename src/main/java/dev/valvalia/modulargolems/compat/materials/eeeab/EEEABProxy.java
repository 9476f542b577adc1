/*
 * Casts EEEAB guardian skills for a golem. Both methods create the entity by its name, set the
 * golem as its owner, derive the damage from the golem's attack damage, give it a direction and a
 * lifespan, and add it to the golem's level.
 */
package dev.valvalia.modulargolems.compat.materials.eeeab;

import com.eeeab.eeeabsmobs.entity.EEEABEntity;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.util.GolemCombatHelper;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Casts the EEEAB guardian's skills for a golem: spawns its blades and laser with the golem as owner.
 */
public class EEEABProxy {

	/** Eight blades around the golem, flying outward. */
	public static void spawnGuardianBladeBurst(AbstractGolemEntity<?, ?> golem) {
		// Yaw offsets of i × 45 degrees for i = 0..7 cover the full circle, and pitch 0 keeps
		// every blade level.
		for (int i = 0; i < 8; i++) {
			var blade = EEEABEntity.create("guardian_blade", golem.level());
			blade.owner = golem;
			blade.damage = GolemCombatHelper.getAttackDamage(golem);
			blade.direction = Vec3.directionFromRotation(0, golem.getYRot() + i * 45);
			blade.lifespan = 40;
			blade.setPos(golem.getX(), golem.getY() + 1, golem.getZ());
			golem.level().addFreshEntity(blade);
		}
	}

	/** A laser along the golem's look, stronger with the level. */
	public static Entity spawnGuardianLaser(AbstractGolemEntity<?, ?> golem, int lv) {
		var laser = EEEABEntity.create("guardian_laser", golem.level());
		laser.owner = golem;
		// Example: attack damage 10 at level 2 gives 10 × 0.5 × 2 = 10.
		laser.damage = GolemCombatHelper.getAttackDamage(golem) * 0.5f * lv;
		laser.direction = golem.getLookAngle();
		laser.lifespan = 60;
		laser.setPos(golem.getEyePosition());
		golem.level().addFreshEntity(laser);
		// The laser is returned so the caller can keep a handle on the spawned entity.
		return laser;
	}
}
