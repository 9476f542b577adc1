package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.CataArmorHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.targeting.TargetManager;
import dev.valvalia.modulargolems.util.GolemTargetUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.entity.EntityTypeTest;

/**
 * Per-golem group of sandstorm entities, each of which can be assigned a target.
 * <p>
 * Stored in the golem's transient state under {@link #KEY}.
 */
public class SandstormGroup {
	/**
	 * Key under which the group lives in the golem's transient state; of() and clear() must use
	 * the same key.
	 */
	private static final String KEY = "cataclysm_sandstorm_group";

	/** Lifespan passed to newly spawned storms. */
	private static final int LIFESPAN = 300;
	private static final float BASE_RADIUS = 6.0F;
	private static final float SPEED = 0.04F;
	private static final int SEARCH_RANGE = 35;
	/** Storm speed bonus with the ancient metal helmet. */
	private static final float HELMET_SPEED_BONUS = 0.5F;

	/**
	 * Index i of storms and of assigned refer to the same storm, so every add or remove must touch
	 * both lists and keep them the same length.
	 */
	private final List<Entity> storms = new ArrayList<>();
	/** Target each storm is assigned, parallel to {@link #storms}; null = no target. */
	private final List<LivingEntity> assigned = new ArrayList<>();

	/**
	 * Creates and stores an empty group on first use, so later calls for the same golem share one
	 * instance until clear() removes it.
	 */
	public static SandstormGroup of(AbstractGolemEntity<?, ?> golem) {
		var group = (SandstormGroup) golem.getTransientState(KEY);
		if (group == null) {
			group = new SandstormGroup();
			golem.setTransientState(KEY, group);
		}
		return group;
	}

	public static int helmetSpeedPercent() {
		return Math.round(HELMET_SPEED_BONUS * 100);
	}

	public static void clear(AbstractGolemEntity<?, ?> golem) {
		golem.setTransientState(KEY, null);
	}

	/**
	 * Keep {@code lv * 3} storms tracked to the golem. Dead storms are dropped, and missing ones
	 * are spawned.
	 */
	public void maintain(AbstractGolemEntity<?, ?> golem, int lv) {
		// For example, lv 2 wants 6 storms; lv 0 or below wants none and returns before spawning.
		var want = lv * 3;
		dropDead();
		// An empty group, as after a reload or a clear, first takes back the golem's storms in the world.
		if (storms.isEmpty()) {
			reacquire(golem);
		}
		if (storms.size() >= want) {
			return;
		}
		// Only the shortfall is requested: wanting 6 with 4 alive asks for 2. Each new storm
		// starts with no target.
		var missing = want - storms.size();
		var added = GolemCataProxy.spawnSandstormGroup(golem, missing, LIFESPAN, BASE_RADIUS,
				CataArmorHelper.ancientHelmet(golem) ? SPEED * (1 + HELMET_SPEED_BONUS) : SPEED);
		storms.addAll(added);
		for (var i = 0; i < added.size(); i++) {
			assigned.add(null);
		}
	}

	private void dropDead() {
		// Walks backwards so removing index i does not shift entries still to be checked; both
		// lists drop the same index.
		for (var i = storms.size() - 1; i >= 0; i--) {
			var e = storms.get(i);
			if (e == null || e.isRemoved() || !e.isAlive()) {
				storms.remove(i);
				assigned.remove(i);
			}
		}
	}

	/** Replace the tracked storms with the golem's existing ones, if any are found. */
	public void reacquire(AbstractGolemEntity<?, ?> golem) {
		var found = GolemCataProxy.getSandstorms(golem);
		if (found.isEmpty()) {
			return;
		}
		// Both lists are rebuilt together with one null per found storm, so all earlier
		// assignments are lost.
		storms.clear();
		assigned.clear();
		storms.addAll(found);
		for (var i = 0; i < found.size(); i++) {
			assigned.add(null);
		}
	}

	/** Forget assignments for targets that left this golem's targeting pool. */
	public void track(AbstractGolemEntity<?, ?> golem) {
		for (var i = 0; i < assigned.size(); i++) {
			var t = assigned.get(i);
			if (t != null && !GolemTargetUtil.canTarget(golem, t)) {
				assigned.set(i, null);
				// The storm is also told to drop its target; the bound check skips entries with no
				// storm at that index.
				if (i < storms.size()) GolemCataProxy.setSandstormOrder(storms.get(i), i, null);
			}
		}
	}

	/**
	 * Spread the golem's targets across the storms. Targets keep their storm between calls;
	 * free storms take new targets in priority order.
	 */
	public void assign(AbstractGolemEntity<?, ?> golem) {
		if (storms.isEmpty()) return;
		// drop stale assignments
		for (var i = 0; i < assigned.size(); i++) {
			var t = assigned.get(i);
			if (t != null && !GolemTargetUtil.canTarget(golem, t)) assigned.set(i, null);
		}
		// free targets = valid targets that no storm is assigned to yet, in priority order
		var taken = new LinkedHashSet<LivingEntity>();
		// Targets already held by a storm are left out of free below, so no target gets a second
		// storm.
		for (var t : assigned) if (t != null) taken.add(t);
		var free = new ArrayList<LivingEntity>();
		for (var t : collectTargets(golem)) if (!taken.contains(t)) free.add(t);
		// fill unassigned storms from the last index down
		var next = 0;
		// Hands free targets, in priority order, to unassigned storms from the last index down.
		// With 3 storms, only storm 1 unassigned and 2 free targets, storm 1 gets the first and
		// the second stays unused.
		for (var i = storms.size() - 1; i >= 0 && next < free.size(); i--) {
			if (assigned.get(i) == null) assigned.set(i, free.get(next++));
		}
		// Every storm gets its order on each call, including null for storms without a target.
		for (var i = 0; i < storms.size(); i++) {
			GolemCataProxy.setSandstormOrder(storms.get(i), i, assigned.get(i));
		}
	}

	/**
	 * Targets the golem may hunt, with the golem's current target first, then by target-priority
	 * rank, capped to the storm count.
	 */
	private List<LivingEntity> collectTargets(AbstractGolemEntity<?, ?> golem) {
		var list = golem.level().getEntities(EntityTypeTest.forClass(LivingEntity.class),
				golem.getBoundingBox().inflate(SEARCH_RANGE), e -> GolemTargetUtil.canTarget(golem, e));
		var main = golem.getTarget();
		// Targets with no priority rank get 100, which sorts them after ranked ones.
		list.sort(Comparator
				.comparing((LivingEntity e) -> e == main ? 0 : 1) // current primary target first
				.thenComparing(e -> Optional.ofNullable(TargetManager.predicateTarget(golem, e))
						.map(Enum::ordinal).orElse(100)));  // then highest target priority
		var ans = new ArrayList<LivingEntity>();
		for (var e : list) {
			// Returns at most one target per storm.
			if (ans.size() >= storms.size()) break;
			ans.add(e);
		}
		return ans;
	}
}
