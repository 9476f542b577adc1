/*
 * Movement modifier that gives the golem a charge goal and computes the charge hit around a focal
 * point ahead of it. setDashFx and clearDashFx bracket a dash by storing and clearing its
 * direction in the golem's transient state. While a direction is stored, onAiStep emits trail
 * particles behind the golem each step. focalPoint, chargeDamage and knockBack are the static
 * helpers for the hit itself.
 */
package dev.valvalia.modulargolems.compat.materials.alexscaves.modifier;

import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;

import java.util.function.BiConsumer;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Candicorn dash: a charge whose hit lands on a focal point ahead of the golem; foes near it take damage that
 * falls off with their distance from it, and are thrown away from it.
 */
public class CandyDashModifier extends GolemModifier implements ChargeHelper.Modifier {

	/**
	 * Damage is 12 at the focal point and falls linearly to 0 at 3.5 blocks; the knockback
	 * strength is 0.8.
	 */
	public static final float DAMAGE = 12, RADIUS = 3.5f, KNOCKBACK = 0.8f;
	private static final String KEY_FX = "CandyDashFx";

	public CandyDashModifier() {
		super(StatFilterType.MOVEMENT, 1);
	}

	@Override
	public void onRegisterGoals(AbstractGolemEntity<?, ?> entity, int lv, BiConsumer<Integer, Goal> addGoal) {
		// Priority 1. The goal receives this modifier so it can call back into it.
		addGoal.accept(1, new CandyDashChargeGoal(entity, lv, this));
	}

	@Override
	public int getCooldown(AbstractGolemEntity<?, ?> golem, int lv) {
		// The cooldown is the goal's fixed constant, whatever the level.
		return CandyDashChargeGoal.COOLDOWN;
	}

	/** Starts the candy trail along the dash. */
	public static void setDashFx(AbstractGolemEntity<?, ?> golem, Vec3 dir) {
		golem.setTransientState(KEY_FX, dir);
	}

	public static void clearDashFx(AbstractGolemEntity<?, ?> golem) {
		// Setting null clears the stored direction, so onAiStep stops the trail from the next step
		// on.
		golem.setTransientState(KEY_FX, null);
	}

	@Override
	public void onAiStep(AbstractGolemEntity<?, ?> golem, int level) {
		Vec3 dir = golem.getTransientState(KEY_FX);
		// Particles are sent only from the server, because on the client the level is not a
		// ServerLevel. Subtracting dir puts two particles one dir-length behind the golem and one
		// block up.
		if (dir != null && golem.level() instanceof ServerLevel sl)
			sl.sendParticles(ParticleTypes.END_ROD, golem.getX() - dir.x, golem.getY() + 1, golem.getZ() - dir.z, 2, 0.2, 0.2, 0.2, 0);
	}

	/** One block ahead of the golem's front. */
	public static Vec3 focalPoint(AbstractGolemEntity<?, ?> golem, Vec3 dir) {
		// Example: with width 1.4 and dir (1,0,0), the point is 0.7 + 1 = 1.7 blocks ahead of the
		// centre. dir is scaled as given, so a longer dir moves the point further out.
		return golem.position().add(dir.scale(golem.getBbWidth() / 2 + 1));
	}

	/** Full damage at the focal point, none at RADIUS from it. */
	public static float chargeDamage(Vec3 focal, LivingEntity e) {
		// Example: at 1.75 blocks the damage is 12 × (1 − 1.75 / 3.5) = 6. Beyond RADIUS the
		// formula goes below zero.
		return DAMAGE * (1 - (float) e.position().distanceTo(focal) / RADIUS);
	}

	public static void knockBack(Vec3 focal, LivingEntity e) {
		// Vanilla knockback pushes opposite to the offset it is given, so passing focal minus
		// target throws the target away from the focal point.
		e.knockback(KNOCKBACK, focal.x - e.getX(), focal.z - e.getZ());
	}
}
