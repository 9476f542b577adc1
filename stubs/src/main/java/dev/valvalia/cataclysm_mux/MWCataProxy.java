// Stand-in for the cataclysm_mux library's MWCataProxy: the Cataclysm projectiles a golem fires; each method
// spawns the named Cataclysm stand-in entity with the values passed.
package dev.valvalia.cataclysm_mux;

import com.github.L_Ender.cataclysm.entity.CataclysmEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class MWCataProxy {

	public static void spawnVortex(LivingEntity golem, Vec3 pos) {
		GolemCataProxy.spawn("vortex", golem, pos, e -> e.lifespan = 60);
	}

	public static void shootMissile(LivingEntity golem, Vec3 dir) {
		GolemCataProxy.spawn("wither_missile", golem, golem.getEyePosition(), e -> {
			e.direction = dir;
			e.setDeltaMovement(dir);
			e.lifespan = 100;
		});
	}

	public static void astrape(Level level, LivingEntity golem, LivingEntity target, float lateral) {
		Vec3 dir = target.getEyePosition().subtract(golem.getEyePosition()).normalize();
		GolemCataProxy.spawn("astrape", golem, golem.getEyePosition().add(-dir.z * lateral, 0, dir.x * lateral), e -> {
			e.target = target;
			e.direction = dir;
			e.setDeltaMovement(dir);
			e.lifespan = 60;
		});
	}

	/** A ghost arrow owned by the golem, not yet added to the level. */
	public static AbstractArrow createGhostArrow(Level level, LivingEntity golem, LivingEntity target) {
		var arrow = new GhostArrow(level);
		arrow.setOwner(golem);
		return arrow;
	}

	static class GhostArrow extends AbstractArrow {

		static final EntityType<GhostArrow> TYPE = new EntityType<>("cataclysm:phantom_arrow", (t, l) -> new GhostArrow(l), 0.5f, 0.5f);

		GhostArrow(Level level) {
			super(TYPE, level);
		}
	}
}
