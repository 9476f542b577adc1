/*
 * Pulls the golem's valid targets toward a vortex centre, once per call; calling it every tick
 * builds up the pull over time.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm.armor;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * The pull of a void vortex: the golem's foes near it are drawn toward its centre.
 */
public class VortexField {

	public static final double RADIUS = 6, STRENGTH = 0.3;

	public static void add(AbstractGolemEntity<?, ?> golem, Vec3 center) {
		// The search box is the golem's box moved to the centre and inflated by RADIUS, so a cheap
		// box query comes before the exact distance check below.
		for (LivingEntity e : golem.level().getEntitiesOfClass(LivingEntity.class, golem.getBoundingBox().move(center.subtract(golem.position())).inflate(RADIUS))) {
			// Comparing squared distances avoids a square root; entities the golem may not target
			// are skipped.
			if (!GolemTargetUtil.canTarget(golem, e) || e.distanceToSqr(center) > RADIUS * RADIUS) continue;
			// Each push is 0.3 toward the centre whatever the distance. An entity exactly at the
			// centre normalizes a zero vector and gets no push.
			Vec3 pull = center.subtract(e.position()).normalize().scale(STRENGTH);
			e.push(pull.x, pull.y, pull.z);
		}
	}
}
