package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;

import java.util.function.BiConsumer;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class AncientRemnantSteleModifier extends GolemModifier {

	public AncientRemnantSteleModifier(StatFilterType type, int maxLevel) {
		super(type, maxLevel);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		// Registered at priority 5, named after this modifier for cooldown display.
		addGoal.accept(5, new AncientRemnantSteleAttackGoal(entity, lv).withName(getDescriptionId()));
	}

	/**
	 * Spawns the full Ancient Remnant stele volley (spiral branches + a straight line toward
	 * the target). Plays the wind-up roar, then spawns the steles.
	 */
	public static void addStele(LivingEntity user, LivingEntity target, int lv) {
		user.level().playSound(null, user.getX(), user.getY(), user.getZ(),
						SoundEvents.RAVAGER_ROAR, user.getSoundSource(), 5.0F,
						0.7F + user.getRandom().nextFloat() * 0.2F);
		// 8 spiral branches of 16 steles each, all spawned 15 blocks above the user
		float rot = user.getRandom().nextFloat() * (2 * Mth.PI);
		int branches = 8;
		int perBranch = 16;
		double initialRadius = 2.0;
		double radiusInc = 0.75;
		double curve = 0.6;
		float angleInc = (float) (2 * Math.PI / branches);
		// Every stele, in the spiral and the line alike, spawns 15 blocks above the user's feet.
		double spawnY = user.getY() + 15;
		Vec3 center = user.position();
		for (int branch = 0; branch < branches; branch++) {
			float baseAngle = angleInc * branch + rot;
			for (int i = 0; i < perBranch; i++) {
				// The radius grows from 2 at the first stele to 2 + 15 × 0.75 = 13.25 at the
				// sixteenth.
				double radius = initialRadius + i * radiusInc;
				// Each step turns the branch by angleInc / 2 plus 0.6 radians, which curves it
				// into a spiral.
				float angle = (float) (baseAngle + i * angleInc / initialRadius + i * curve);
				double x = center.x + radius * Math.cos(angle);
				double z = center.z + radius * Math.sin(angle);
				// Delays run from 11 to 26, so each branch appears from the inside out. In total 8
				// × 16 = 128 spiral steles.
				spawnAt(user, x, spawnY, z, 1 * (i + 1) + 10);
			}
		}
		//one straight line of stele in the direction of the target
		float targetAngle = (float) Mth.atan2(target.getZ() - center.z, target.getX() - center.x);
		for (int step = 0; step < 16; step++) {
			// Distances run from 1.25 to 20 blocks.
			double dist = 1.25 * (step + 1);
			double x = center.x + Math.cos(targetAngle) * dist;
			double z = center.z + Math.sin(targetAngle) * dist;
			// Delays run from 15 to (int) 27.5 + 10 = 37, so the line starts after the nearest
			// spiral steles and finishes last.
			spawnAt(user, x, spawnY, z, (int) (5 + 1.5 * step) + 10);
		}
	}

	/**
	 * Summons one stele at the given position after the given delay.
	 */
	private static void spawnAt(LivingEntity user, double x, double y, double z, int delay) {
		GolemCataProxy.spawnDesertStele(user, x, y, z, delay);
	}

}
