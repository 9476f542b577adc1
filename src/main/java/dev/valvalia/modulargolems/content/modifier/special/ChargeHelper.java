/*
 * Supports golem charge attacks driven by modifiers that implement the nested Modifier interface.
 * findInstance gathers each charge modifier whose cooldown has passed and that allows a charge,
 * then picks one at random. findChargeTarget chooses a visible target whose path passes through
 * the most other candidates. moveOneTick then moves the golem straight along a direction each
 * tick, while pushChargeTarget and the particle methods handle impact and visuals. Cooldowns live
 * in the golem's persistent data under each modifier ID plus ":timestamp"; addChargeCooldown and
 * Instance.addCD write them, and collect and Instance.isValid read them.
 */
package dev.valvalia.modulargolems.content.modifier.special;

import dev.valvalia.l2serial.util.Wrappers;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.common.GolemFlags;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.util.GolemCombatHelper;
import dev.valvalia.modulargolems.util.GolemTargetUtil;
import dev.valvalia.modulargolems.util.SkillSound;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class ChargeHelper {

	public static final int DASH_GAP = 5, MAX_TICKS = 20 * 3;

	public static final double MOVE_SPEED_MULT = 3.0, STEP_HEIGHT = 1.0, CHARGE_FORWARD_PUSH = 0.5, HEIGHT_REACH_RATIO = 0.25;

	public static final float CHARGE_DAMAGE_MULT = 0.2f;

	private static final double PATH_MARGIN = 0.5;

	/**
	 * Formats one minus CHARGE_DAMAGE_MULT as a percent: (1 - 0.2) * 100 rounds to 80, shown as
	 * "80%" in aqua.
	 */
	public static MutableComponent chargeReduction() {
		return Component.literal(Math.round((1 - CHARGE_DAMAGE_MULT) * 100) + "%").withStyle(ChatFormatting.AQUA);
	}

	public static void playChargeEasterEgg(AbstractGolemEntity<?, ?> golem) {
		SkillSound.playChargeEasterEgg(golem, 1.0f, 1.0f);
	}

	/**
	 * Works on the server side only. It applies the golem's normal attack knockback, then adds a
	 * horizontal shove of length CHARGE_FORWARD_PUSH along the charge direction. For dir (3, 2,
	 * 4), the flat part (3, 0, 4) normalizes to (0.6, 0, 0.8) and becomes a push of (0.3, 0, 0.4).
	 */
	public static void pushChargeTarget(AbstractGolemEntity<?, ?> golem, LivingEntity target, Vec3 dir) {
		if (golem.level().isClientSide()) return;
		golem.applyAttackKnockback(target);
		Vec3 flat = new Vec3(dir.x, 0, dir.z);
		// A near-vertical direction has no usable horizontal part and cannot be normalized, so
		// only the knockback applies.
		if (flat.lengthSqr() < 1e-8) return;
		flat = flat.normalize().scale(CHARGE_FORWARD_PUSH);
		target.push(flat.x, 0, flat.z);
	}

	/**
	 * Returns null for passive golems or when no modifier is ready. When several are ready, each
	 * has an equal chance through the golem's random source.
	 */
	@Nullable
	public static Instance findInstance(AbstractGolemEntity<?, ?> golem) {
		if (golem.hasFlag(GolemFlags.PASSIVE)) return null;
		List<Instance> list = new ArrayList<>();
		long time = golem.level().getGameTime();
		collect(list, golem, time);
		return !list.isEmpty() ? list.get(golem.getRandom().nextInt(list.size())) : null;
	}

	/**
	 * Unlike findInstance, this ignores cooldown timestamps. It returns the first modifier in map
	 * iteration order with level at least 1 that allows a charge, or null if there is none or the
	 * golem is passive.
	 */
	public static Instance findRunningInstance(AbstractGolemEntity<?, ?> golem) {
		if (golem.hasFlag(GolemFlags.PASSIVE)) return null;
		for (var e : golem.getModifiersExtended().entrySet()) {
			if (e.getKey() instanceof Modifier m && e.getValue() >= 1 && m.canCharge(golem, e.getValue()))
				return new Instance(golem, m, e.getValue());
		}
		return null;
	}

	/**
	 * Candidates must be targetable, within range by true distance (the inflated box query is only
	 * a coarse cube) and in line of sight. Each is scored by how many other candidates lie on the
	 * straight segment to it: if the path to C crosses A and B, C scores 2 and is favoured. On a
	 * tie the earlier candidate is kept, unless the later one is the golem's current target.
	 */
	@Nullable
	public static LivingEntity findChargeTarget(AbstractGolemEntity<?, ?> golem, double range) {
		List<LivingEntity> candidates = new ArrayList<>();
		for (var e : golem.level().getEntitiesOfClass(LivingEntity.class, golem.getBoundingBox().inflate(range))) {
			if (!GolemTargetUtil.canTarget(golem, e)) continue;
			if (golem.distanceToSqr(e) > range * range) continue;
			if (!golem.hasLineOfSight(e)) continue;
			candidates.add(e);
		}
		if (candidates.isEmpty()) return null;
		LivingEntity locked = golem.getTarget();
		Vec3 start = golem.getBoundingBox().getCenter();
		LivingEntity best = null;
		int bestHits = -1;
		for (LivingEntity c : candidates) {
			int hits = countOnPath(start, c, candidates);
			if (hits > bestHits || (hits == bestHits && c == locked && best != locked)) {
				bestHits = hits;
				best = c;
			}
		}
		return best;
	}

	/**
	 * Counts pool members other than end whose box, widened by PATH_MARGIN on every side, is
	 * crossed by the segment between the two centres.
	 */
	private static int countOnPath(Vec3 start, LivingEntity end, List<LivingEntity> pool) {
		Vec3 stop = end.getBoundingBox().getCenter();
		int hits = 0;
		for (LivingEntity e : pool) {
			if (e == end) continue;
			if (e.getBoundingBox().inflate(PATH_MARGIN).clip(start, stop).isPresent()) hits++;
		}
		return hits;
	}

	/**
	 * A modifier is ready when its cooldown has fully passed (last 1000, cooldown 200: ready at
	 * time 1201, not at 1200) or when the stored time is later than the current game time. A
	 * modifier with no stored timestamp reads 0, so it is ready once game time exceeds its
	 * cooldown.
	 */
	private static void collect(List<Instance> list, AbstractGolemEntity<?, ?> golem, long time) {
		for (var e : golem.getModifiersExtended().entrySet()) {
			if (!(e.getKey() instanceof Modifier m)) continue;
			long last = golem.getPersistentData().getLong(e.getKey().getID() + ":timestamp");
			if ((last + m.getCooldown(golem, e.getValue()) < time || last > time) &&
					m.canCharge(golem, e.getValue()))
				list.add(new Instance(golem, m, e.getValue()));
		}
	}

	public static boolean moveOneTick(AbstractGolemEntity<?, ?> golem, Vec3 dir) {
		return moveOneTick(golem, dir, 1.0);
	}

	/**
	 * Moves the golem by setting its position directly, not through physics, and returns false
	 * without moving when the step is blocked and cannot be climbed. The step is dir times
	 * movement speed times 3, so a unit dir with speed 0.25 covers 0.75 blocks. A climbBoost
	 * scales only an upward component.
	 */
	public static boolean moveOneTick(AbstractGolemEntity<?, ?> golem, Vec3 dir, double climbBoost) {
		double speed = golem.getAttributeValue(Attributes.MOVEMENT_SPEED) * MOVE_SPEED_MULT;
		Vec3 step = dir.scale(speed);
		if (climbBoost != 1.0 && step.y > 0) step = new Vec3(step.x, step.y * climbBoost, step.z);
		AABB next = golem.getBoundingBox().move(step);
		// A blocked step is retried one STEP_HEIGHT higher and is taken only if that raised box is
		// clear and has blocks just beneath it.
		if (hasCollisions(golem, next)) {
			boolean lifted = false;
			double dy = STEP_HEIGHT;
			if (dy > 0) {
				AABB up = next.move(0, dy, 0);
				if (!hasCollisions(golem, up) && hasSupport(golem, up)) {
					step = step.add(0, dy, 0);
					next = up;
					lifted = true;
				}
			}
			if (!lifted) return false;
		}
		// While grounded, a downward step is flattened when the level path is clear, so the golem
		// stays on the floor instead of pressing into it.
		if (step.y < 0 && golem.onGround()) {
			Vec3 flat = new Vec3(step.x, 0, step.z);
			if (!hasCollisions(golem, golem.getBoundingBox().move(flat))) step = flat;
		}
		golem.setPos(golem.position().add(step));
		// Horizontal velocity is cleared so normal movement does not add to the manual step;
		// vertical velocity is kept only while airborne.
		golem.setDeltaMovement(0, golem.onGround() ? 0 : golem.getDeltaMovement().y, 0);
		// This follows the Minecraft yaw convention: dir (0, 0, 1) gives 0 degrees and (-1, 0, 0)
		// gives 90.
		float yaw = (float) (Mth.atan2(-dir.x, dir.z) * Mth.RAD_TO_DEG);
		golem.setYRot(yaw);
		golem.yBodyRot = yaw;
		LivingEntity tgt = golem.getTarget();
		// With a target, the head turns toward it by up to 30 degrees per axis; otherwise it faces
		// the charge direction.
		if (tgt != null) golem.getLookControl().setLookAt(tgt, 30, 30);
		else golem.yHeadRot = yaw;
		return true;
	}

	private static boolean hasCollisions(AbstractGolemEntity<?, ?> golem, AABB aabb) {
		return golem.level().getBlockCollisions(golem, aabb).iterator().hasNext();
	}

	/**
	 * Probes a slab 0.2 below the box, narrowed by 0.15 on each horizontal side, so a block
	 * touched only at the edge does not count as footing.
	 */
	private static boolean hasSupport(AbstractGolemEntity<?, ?> golem, AABB aabb) {
		AABB feet = aabb.move(0, -0.2, 0).inflate(-0.15, 0, -0.15);
		return golem.level().getBlockCollisions(golem, feet).iterator().hasNext();
	}

	public static void spawnChargeParticles(AbstractGolemEntity<?, ?> golem, Vec3 dir, ParticleOptions type) {
		spawnChargeParticles(golem, dir, type, false);
	}

	/**
	 * Draws a ring of 12 particles 1.2 blocks ahead at 35% of body height. They are spread
	 * sideways along the horizontal right vector and vertically by 0.6, each angle is jittered by
	 * up to 0.5 radians, and each drifts forward. With smoke on, 4 puffs at random heights trail
	 * backward and rise.
	 */
	public static void spawnChargeParticles(AbstractGolemEntity<?, ?> golem, Vec3 dir, ParticleOptions type, boolean smoke) {
		// There is nothing to draw when there is no particle type and no smoke.
		if (type == null && !smoke) return;
		Vec3 right = new Vec3(-dir.z, 0, dir.x).normalize();
		RandomSource rand = golem.level().getRandom();
		Vec3 center = golem.position().add(dir.scale(1.2)).add(0, golem.getBbHeight() * 0.35, 0);
		int n = 12;
		for (int i = 0; i < n && type != null; i++) {
			double ang = 2 * Math.PI * i / n + rand.nextDouble() * 0.5;
			Vec3 radial = right.scale(Math.cos(ang)).add(0, Math.sin(ang) * 0.6, 0);
			Vec3 pos = center.add(radial);
			addParticle(golem, type, pos.x, pos.y, pos.z,
					dir.x * 0.3 + rand.nextGaussian() * 0.05,
					0.06 + rand.nextGaussian() * 0.03,
					dir.z * 0.3 + rand.nextGaussian() * 0.05);
		}
		if (!smoke) return;
		for (int i = 0; i < 4; i++) {
			Vec3 pos = golem.position().add(0, rand.nextDouble() * golem.getBbHeight(), 0);
			addParticle(golem, ParticleTypes.SMOKE, pos.x, pos.y, pos.z,
					-dir.x * 0.5 + rand.nextGaussian() * 0.05,
					0.3 + rand.nextGaussian() * 0.1,
					-dir.z * 0.5 + rand.nextGaussian() * 0.05);
		}
	}

	/**
	 * On the server, a count of 0 makes sendParticles treat dx, dy, dz as one particle's velocity
	 * scaled by 1, matching the client addParticle call.
	 */
	private static void addParticle(AbstractGolemEntity<?, ?> golem, ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
		if (golem.level() instanceof ServerLevel sl)
			sl.sendParticles(type, x, y, z, 0, dx, dy, dz, 1);
		else
			golem.level().addParticle(type, x, y, z, dx, dy, dz);
	}

	/**
	 * Returns true when any charge modifier of level at least 1 reports the target in reach. It
	 * also returns true when the golem has no such modifier, so reach only restricts golems that
	 * can charge.
	 */
	public static boolean isTargetReachable(AbstractGolemEntity<?, ?> golem, LivingEntity target) {
		boolean any = false;
		for (var e : golem.getModifiersExtended().entrySet()) {
			if (!(e.getKey() instanceof Modifier m) || e.getValue() < 1) continue;
			any = true;
			if (m.isTargetInReach(golem, target, e.getValue())) return true;
		}
		return !any;
	}

	/**
	 * Stamps the current game time on every charge modifier of level at least 1, which starts all
	 * their cooldowns together.
	 */
	public static void addChargeCooldown(AbstractGolemEntity<?, ?> golem) {
		for (var e : golem.getModifiersExtended().entrySet()) {
			if (!(e.getKey() instanceof Modifier m) || e.getValue() < 1) continue;
			golem.getPersistentData().putLong(m.self().getID() + ":timestamp", golem.level().getGameTime());
		}
	}

	/**
	 * Pairs a golem with one charge modifier and its level; isValid applies the same readiness
	 * test as collect.
	 */
	public record Instance(AbstractGolemEntity<?, ?> owner, Modifier modifier, int lv) {

		public boolean isValid() {
			long time = owner().level().getGameTime();
			long last = owner().getPersistentData().getLong(modifier().self().getID() + ":timestamp");
			return last + modifier().getCooldown(owner(), lv()) < time || last > time;
		}

		public void addCD() {
			owner().getPersistentData().putLong(modifier().self().getID() + ":timestamp", owner().level().getGameTime());
		}

	}

	/**
	 * Hooks for a charge modifier. Every hook defaults to a no-op or a fixed value, so
	 * implementors override only what they use. The defaults are a cooldown of 200 game ticks, a
	 * charge distance of 8 and damage equal to the golem's attack damage.
	 */
	public interface Modifier {

		@Nullable
		default ParticleOptions getChargeParticle() {
			return null;
		}

		default boolean hasChargeSmoke() {
			return false;
		}

		default boolean hasChargeParticle() {
			return false;
		}

		default void performCharge(Instance ins) {
		}

		default void onChargeStart(AbstractGolemEntity<?, ?> golem) {
			playChargeEasterEgg(golem);
		}

		default void setCharging(Instance ins, boolean on) {
		}

		default void tickCharge(Instance ins) {
		}

		default void onChargeTouch(Instance ins, LivingEntity target) {
		}

		default void endCharge(Instance ins) {
		}

		default boolean canCharge(AbstractGolemEntity<?, ?> golem, int lv) {
			return true;
		}

		default double getMaxTargetHeight(AbstractGolemEntity<?, ?> golem, int lv) {
			return golem.getBbHeight() * HEIGHT_REACH_RATIO;
		}

		/**
		 * The target's feet must be no higher than the golem's top plus a non-negative extra
		 * height. A golem 2.0 tall gets 0.5 extra by default, so targets with minY up to golem Y +
		 * 2.5 are in reach.
		 */
		default boolean isTargetInReach(AbstractGolemEntity<?, ?> golem, LivingEntity target, int lv) {
			double reach = golem.getBbHeight() + Math.max(getMaxTargetHeight(golem, lv), 0);
			return target.getBoundingBox().minY <= golem.getY() + reach;
		}

		default float chargeDamage(AbstractGolemEntity<?, ?> golem, LivingEntity target, int lv) {
			return GolemCombatHelper.getAttackDamage(golem);
		}

		default float chargeDamage(Instance ins, LivingEntity target) {
			return GolemCombatHelper.getAttackDamage(ins.owner());
		}

		default int getCooldown(AbstractGolemEntity<?, ?> golem, int lv) {
			return 200;
		}

		default int getCooldown(Instance ins) {
			return getCooldown(ins.owner(), ins.lv());
		}

		default double getChargeDistance(AbstractGolemEntity<?, ?> golem, int lv) {
			return 8;
		}

		default double getChargeDistance(Instance ins) {
			return getChargeDistance(ins.owner(), ins.lv());
		}

		default GolemModifier self() {
			return Wrappers.cast(this);
		}

	}

}
