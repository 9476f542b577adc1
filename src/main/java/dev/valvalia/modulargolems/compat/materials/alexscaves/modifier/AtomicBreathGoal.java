/*
 * Drives a golem's beam attack as an AI goal. performAttack starts a beam by stopping navigation,
 * setting the golem's breath flag and playing the start sound. While that flag is set, tick counts
 * ticks, keeps the golem looking at its target and runs a damage pass every DAMAGE_INTERVAL ticks.
 * The beam ends when the count reaches the configured duration or when stop runs. The flag also
 * keeps the goal running and blocks a second start, while AtomicBreathModifier's static helpers
 * supply the beam geometry, numbers and sight checks.
 */
package dev.valvalia.modulargolems.compat.materials.alexscaves.modifier;

import com.github.alexmodguy.alexscaves.server.misc.ACDamageTypes;
import com.github.alexmodguy.alexscaves.server.misc.ACSoundRegistry;
import com.github.alexmodguy.alexscaves.server.potion.ACEffectRegistry;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.BackstepHelper;
import dev.valvalia.modulargolems.content.modifier.special.BaseRangedAttackGoal;
import dev.valvalia.modulargolems.init.data.MGConfig;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class AtomicBreathGoal extends BaseRangedAttackGoal {

	private static final float BEAM_SOUND_VOLUME = 2F;

	private int breathTicks;
	private int breathDuration;

	public AtomicBreathGoal(AbstractGolemEntity<?, ?> golem, int lv) {
		// The configured range is cast to int for the base goal, so a range of 20.7 becomes 20
		// there, while beamEnd still uses the full 20.7.
		super(MGConfig.COMMON.atomicBeamCooldown.get(), 0, (int) AtomicBreathModifier.range(), golem, lv);
	}

	@Override
	public boolean canUse() {
		// A golem carrying passengers or riding in a combo never starts a beam.
		if (golem.isRidingGolemCombo() || !golem.getPassengers().isEmpty()) return false;
		if (golem.isBreathAttack()) return false;
		return super.canUse();
	}

	@Override
	public boolean canContinueToUse() {
		// Keeps the goal alive for the whole beam even when the base conditions no longer hold.
		if (golem.isBreathAttack()) return true;
		return super.canContinueToUse();
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		// Needed so breathTicks counts real ticks and damage passes fall exactly every
		// DAMAGE_INTERVAL ticks.
		return true;
	}

	@Override
	public void stop() {
		// An interrupted beam still clears the flag and plays the end sound, but only if a beam
		// was running.
		if (golem.isBreathAttack()) {
			golem.setBreathAttack(false);
			golem.playSound(ACSoundRegistry.TREMORZILLA_BEAM_END.get(), BEAM_SOUND_VOLUME, 1f);
		}
		super.stop();
	}

	@Override
	public void tick() {
		if (golem.isBreathAttack()) {
			// Counting starts at 1: with an interval of 3 and a duration of 10, damage lands on
			// ticks 3, 6 and 9, and the beam ends on tick 10.
			++breathTicks;
			if (breathTicks >= breathDuration) {
				golem.setBreathAttack(false);
				golem.playSound(ACSoundRegistry.TREMORZILLA_BEAM_END.get(), BEAM_SOUND_VOLUME, 1f);
			} else {
				LivingEntity target = golem.getTarget();
				if (target != null) {
					golem.getLookControl().setLookAt(target, 30f, 90f);
				}
				if (breathTicks % AtomicBreathModifier.DAMAGE_INTERVAL == 0) {
					damageAlongBeam();
				}
			}
		}
		super.tick();
	}

	@Override
	protected boolean performAttack(LivingEntity target) {
		if (golem.isBreathAttack()) return false;
		breathTicks = 0;
		// Read per beam, so a config change applies from the next beam on.
		breathDuration = MGConfig.COMMON.atomicBeamDuration.get();
		golem.getNavigation().stop(); // 喷射时站定
		golem.setBreathAttack(true);
		golem.playSound(ACSoundRegistry.TREMORZILLA_BEAM_START.get(), BEAM_SOUND_VOLUME, 1f);
		return true;
	}

	private void damageAlongBeam() {
		var from = AtomicBreathModifier.shootFrom(golem);
		var to = AtomicBreathModifier.beamEnd(golem);
		var dir = to.subtract(from);
		float len = (float) dir.length();
		// When a block right in front of the origin clips the beam to under one block, no damage
		// is dealt at all.
		if (len < 1) return;
		dir = dir.scale(1f / len);

		float walked = 0;
		while (walked + AtomicBreathModifier.STEP < len) {
			// Points start STEP ahead and advance by WALK_STEP, short of the end. A 20-block beam
			// samples 7.5, 12.5, 17.5 and then its end. Overlapping spheres can catch one entity
			// several times per pass.
			hurtAround(from.add(dir.scale(walked + AtomicBreathModifier.STEP)));
			walked += AtomicBreathModifier.WALK_STEP;
		}
		// The clipped end point always gets its own sample, whatever the spacing.
		hurtAround(to);
	}

	private void hurtAround(Vec3 center) {
		double radius = AtomicBreathModifier.radius();
		// A cube of side 2 × radius serves as the broad-phase search.
		AABB aabb = new AABB(center.subtract(radius, radius, radius), center.add(radius, radius, radius));
		double damage = AtomicBreathModifier.damage(lv);
		double force = AtomicBreathModifier.force();
		var dmgSrc = ACDamageTypes.causeTremorzillaBeamDamage(golem.level().registryAccess(), golem);
		for (LivingEntity living : golem.level().getEntitiesOfClass(LivingEntity.class, aabb,
				e -> e instanceof Player p ? (!p.isCreative() && !p.isSpectator()) : true)) {
			if (living == golem || !GolemTargetUtil.canTarget(golem, living)) continue;
			// Trims the cube to a sphere: with radius 4, only entities whose position is within 4
			// blocks (squared distance 16 or less) stay.
			if (living.distanceToSqr(center) > radius * radius) continue;
			// Sight is checked to the middle of the bounding box, not the feet.
			var eye = living.position().add(0, living.getBbHeight() * 0.5, 0);
			if (!AtomicBreathModifier.canSee(golem, center, eye)) continue;
			// Knockback and Irradiated apply only when hurt reports the hit landed. The push is
			// away from the golem's position, not from the sample point.
			if (living.hurt(dmgSrc, (float) damage)) {
				// 击退
				living.knockback(force, golem.getX() - living.getX(),
						golem.getZ() - living.getZ());
				// 给目标上等级 2、6000 tick 的 Irradiated
				living.addEffect(new MobEffectInstance(ACEffectRegistry.IRRADIATED,
						AtomicBreathModifier.IRRADIATED_DURATION, AtomicBreathModifier.IRRADIATED_AMPLIFIER));
			}
		}
	}

	@Override
	protected BackstepHelper backstep() {
		// Uses the default backstep distance and height.
		return new BackstepHelper(golem, BackstepHelper.DEFAULT_DISTANCE, BackstepHelper.DEFAULT_HEIGHT);
	}

	@Override
	protected double getLeapRange() {
		return BackstepHelper.DEFAULT_LEAP_RANGE;
	}
}
