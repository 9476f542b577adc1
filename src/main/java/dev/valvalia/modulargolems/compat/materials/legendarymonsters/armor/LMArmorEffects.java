package dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.targeting.TargetManager;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.ElectricityEntity;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side steering helpers for LM entities the golem controls. Each tick the
 * entities of a given class near the golem are steered toward a target — either all
 * at the golem's own target, or (when {@code distribute}) one distinct golem-eligible
 * target per entity.
 *
 * <p>Waves are re-aimed horizontally one by one via {@link #steerWaves} instead.
 */
public class LMArmorEffects {

	/**
	 * The box is inflated by this many blocks on every side, so the search spans the golem's width
	 * plus 128 blocks on each axis.
	 */
	private static final int SEARCH = 64;
	/** Entity PersistentData key: the entity's pinned golem-target UUID. */
	private static final String TARGET_KEY = "LMArmorTrackTarget";
	/** Entity PersistentData key: the speed a steered entity holds. */
	private static final String SPEED_TAG = "lm_armor_steer_speed";
	/** Entity PersistentData flag: this wave has reached its target and should not be re-steered. */
	private static final String WAVE_HIT_FLAG = "wave_hit";
	/** Horizontal distance (blocks) under which a wave counts as at its target. */
	private static final double WAVE_HIT_DIST = 1.0;

	/**
	 * Each tick, set all entities of {@code cls} matching {@code owned} near {@code golem} to
	 * fly toward the golem's target, or toward their own assigned target when {@code distribute}.
	 */
	public static <T extends Entity> void steer(AbstractGolemEntity<?, ?> golem, Class<T> cls, boolean distribute, Predicate<T> owned) {
		// Steering runs on the server only. Motion set here reaches clients through normal entity
		// sync.
		if (golem.level().isClientSide()) return;
		LivingEntity main = golem.getTarget();
		// Without distribution, every entity needs the golem's own living target. With
		// distribution, a missing main target still leaves the rest of the pool.
		if (!distribute && (main == null || !main.isAlive())) return;
		List<T> list = golem.level().getEntitiesOfClass(cls, golem.getBoundingBox().inflate(SEARCH), owned);
		if (list.isEmpty()) return;
		// The pool is capped at one target per entity, which is the most that can be handed out
		// distinctly.
		List<LivingEntity> pool = distribute ? collectTargets(golem, list.size()) : List.of();
		// This first pass reserves every target that is still pinned and valid before any
		// reassignment. Without it, an earlier entity could take a target already pinned to a
		// later one.
		List<LivingEntity> taken = distribute ? reservePinned(golem, list) : new ArrayList<>();
		for (T e : list) {
			LivingEntity target;
			if (distribute) {
				target = resolve(golem, e);
				// A pin that is missing, dead or no longer eligible is replaced by the first
				// unreserved pool entry. The new pin is persisted so the next tick keeps it.
				if (target == null || !target.isAlive() || !GolemTargetUtil.canTarget(golem, target)) {
					LivingEntity free = firstFree(pool, taken);
					if (free != null) {
						target = free;
						taken.add(free);
						store(e, free);
					} else target = null;
				}
			} else target = main;
			// An entity left without a target is not touched and keeps its current motion.
			if (target != null && target.isAlive())
				steerOne(e, target);
		}
	}

	/**
	 * Each tick, re-aims every owned wave near {@code golem} horizontally at its own
	 * golem-eligible target (a distinct one per wave while any are free) at a constant
	 * cruise speed. A wave that comes within {@link #WAVE_HIT_DIST} of its target
	 * horizontally is flagged and no longer steered.
	 */
	public static <T extends Entity> void steerWaves(AbstractGolemEntity<?, ?> golem, Class<T> cls, Predicate<T> owned) {
		if (golem.level().isClientSide()) return;
		List<T> list = golem.level().getEntitiesOfClass(cls, golem.getBoundingBox().inflate(SEARCH), owned);
		if (list.isEmpty()) return;
		List<LivingEntity> pool = collectTargets(golem, list.size());
		// As in steer, targets still pinned and valid are reserved before any wave takes a free one.
		List<LivingEntity> taken = reservePinned(golem, list);
		for (T e : list) {
			// Arrived waves are skipped before lookup, so they keep whatever velocity they last
			// had.
			if (e.getPersistentData().getBoolean(WAVE_HIT_FLAG)) continue;
			LivingEntity target = resolve(golem, e);
			if (target == null || !target.isAlive() || !GolemTargetUtil.canTarget(golem, target)) {
				LivingEntity free = firstFree(pool, taken);
				if (free != null) {
					target = free;
					taken.add(free);
					store(e, free);
				} else target = null;
			}
			if (target == null || !target.isAlive()) continue;
			double dx = target.getX() - e.getX();
			double dz = target.getZ() - e.getZ();
			double horizSqr = dx * dx + dz * dz;
			// Squared horizontal distance is compared to WAVE_HIT_DIST. This matches a 1-block
			// radius only because 1.0 squared is 1.0. Height is ignored.
			if (horizSqr < WAVE_HIT_DIST) {
				// Arrived: mark the wave so it is left alone from now on.
				e.getPersistentData().putBoolean(WAVE_HIT_FLAG, true);
				continue;
			}
			// Re-aim the wave horizontally at the constant cruise speed.
			double speed = waveCruiseSpeed(e);
			double len = Math.sqrt(horizSqr);
			// Vertical motion is zeroed. len is at least 1 here, so there is no division by zero.
			e.setDeltaMovement(dx / len * speed, 0, dz / len * speed);
		}
	}

	/** The wave's forward speed, derived from its stored power, else from its current horizontal motion. */
	private static double waveCruiseSpeed(Entity e) {
		if (e instanceof ElectricityEntity ee) {
			double p = Math.sqrt(ee.xPower * ee.xPower + ee.zPower * ee.zPower);
			// Stored power is scaled by 0.85 / 0.15. For example, xPower 0.09 and zPower 0.12 give
			// p = 0.15 and a speed of 0.85.
			if (p > 1e-6) return p * 0.85 / 0.15;
		}
		Vec3 cur = e.getDeltaMovement();
		double s = Math.sqrt(cur.x * cur.x + cur.z * cur.z);
		// A nearly stationary wave with no stored power moves at 0.5.
		return s < 1e-3 ? 0.5 : s; // fallback if no power was stored
	}

	private static void steerOne(Entity e, @Nullable LivingEntity target) {
		if (target == null) return;
		Vec3 dir = target.getEyePosition().subtract(e.position());
		// A target sitting on the entity's position has no direction, and normalising a zero
		// vector is avoided.
		if (dir.lengthSqr() < 1.0E-6) return;
		e.setDeltaMovement(dir.normalize().scale(steerSpeed(e)));
	}

	/**
	 * The speed a steered entity holds — captured once on first steer into entity data
	 * ({@link #SPEED_TAG}) then reused, so its flight speed does not change while tracking.
	 */
	private static double steerSpeed(Entity e) {
		CompoundTag tag = e.getPersistentData();
		if (tag.contains(SPEED_TAG)) return tag.getDouble(SPEED_TAG);
		double s = e.getDeltaMovement().length();
		// A stationary entity gets speed 1.0 so it is not pinned at zero speed forever.
		if (s < 1.0E-3) s = 1.0;
		tag.putDouble(SPEED_TAG, s);
		return s;
	}

	@Nullable
	private static <T extends Entity> LivingEntity resolve(AbstractGolemEntity<?, ?> golem, T e) {
		CompoundTag tag = e.getPersistentData();
		// No pin gives null, which callers treat as needing a new target.
		if (!tag.hasUUID(TARGET_KEY)) return null;
		UUID id = tag.getUUID(TARGET_KEY);
		// The lookup is by UUID in the golem's server level only. A target that is unloaded or in
		// another level resolves to null.
		if (golem.level() instanceof ServerLevel sl && sl.getEntity(id) instanceof LivingEntity le)
			return le;
		return null;
	}

	private static <T extends Entity> void store(T e, LivingEntity target) {
		e.getPersistentData().putUUID(TARGET_KEY, target.getUUID());
	}

	/** The targets still pinned to an entity of the list and still valid, so no other entity takes them. */
	private static <T extends Entity> List<LivingEntity> reservePinned(AbstractGolemEntity<?, ?> golem, List<T> list) {
		List<LivingEntity> taken = new ArrayList<>();
		for (T e : list) {
			LivingEntity t = resolve(golem, e);
			if (t != null && t.isAlive() && GolemTargetUtil.canTarget(golem, t))
				taken.add(t);
		}
		return taken;
	}

	@Nullable
	private static LivingEntity firstFree(List<LivingEntity> pool, List<LivingEntity> taken) {
		for (LivingEntity t : pool)
			if (!taken.contains(t)) return t;
		return null;
	}

	/**
	 * Golem-eligible living entities near {@code golem}, main target first then by predicate score,
	 * capped at {@code cap} (at least 1); falls back to the living main target when none are found.
	 */
	private static List<LivingEntity> collectTargets(AbstractGolemEntity<?, ?> golem, int cap) {
		List<LivingEntity> list = golem.level().getEntities(EntityTypeTest.forClass(LivingEntity.class),
				golem.getBoundingBox().inflate(SEARCH), e -> GolemTargetUtil.canTarget(golem, e));
		LivingEntity main = golem.getTarget();
		// The main target sorts first. Others follow by predicate ordinal, with unmatched entities
		// last at 100. The sort is stable, so ties keep query order.
		list.sort(Comparator.comparing((LivingEntity e) -> e == main ? 0 : 1)
				.thenComparing(e -> Optional.ofNullable(TargetManager.predicateTarget(golem, e))
						.map(Enum::ordinal).orElse(100)));
		List<LivingEntity> ans = new ArrayList<>();
		for (LivingEntity e : list) {
			// With a cap of 0 the list still takes one entry.
			if (ans.size() >= Math.max(1, cap)) break;
			ans.add(e);
		}
		// This covers a main target that canTarget rejected or that is outside the search box.
		if (ans.isEmpty() && main != null && main.isAlive()) ans.add(main);
		return ans;
	}

}
