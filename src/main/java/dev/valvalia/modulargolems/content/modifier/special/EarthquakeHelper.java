/*
 * Runs a small state machine per golem: tick either advances an active leap or tries to start one.
 * leap picks a modifier, stamps its cooldown, marks the golem busy and leaping, and jumps.
 * tickLeap waits until the golem has left the ground and landed again, or until MAX_LEAP_TICKS
 * pass, then clears the state and calls performEarthQuake on the modifier whose id was stored at
 * take-off. Busy, leaping and airborne are transient flags, while the leap start time and the
 * cooldowns go into persistent data.
 */
package dev.valvalia.modulargolems.content.modifier.special;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.common.GolemFlags;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The earthquake leap of golems with the EARTH_QUAKE flag: the golem leaps at a target in range, and on
 * landing its modifier performs the earthquake. Cooldowns live in the golem's persistent data as the game
 * time stored under "&lt;modifier id&gt;:timestamp". While the leap lasts the golem is busy, so no other skill
 * starts, and it is leaping, so its modifiers cut the damage it takes.
 */
public class EarthquakeHelper {

	/**
	 * KEY_LEAPING names both a transient flag and the persistent take-off time; KEY_MODIFIER holds
	 * the id of the modifier that started the leap.
	 */
	private static final String KEY_BUSY = "earthquake_busy", KEY_LEAPING = "earthquake_leaping",
			KEY_AIRBORNE = "earthquake_airborne", KEY_MODIFIER = "earthquake_modifier";

	/** Leaps end after this many ticks even if the golem never lands. */
	private static final int MAX_LEAP_TICKS = 100;

	public static boolean isBusy(AbstractGolemEntity<?, ?> golem) {
		return golem.isTransientFlag(KEY_BUSY);
	}

	public static void setBusy(AbstractGolemEntity<?, ?> golem, boolean busy) {
		golem.setTransientFlag(KEY_BUSY, busy);
	}

	public static boolean isLeaping(AbstractGolemEntity<?, ?> golem) {
		return golem.isTransientFlag(KEY_LEAPING);
	}

	/** The damage cut while leaping, as shown in tooltips. */
	public static MutableComponent leapReduction() {
		// The text is fixed here and is not computed from any damage value.
		return Component.literal("80%").withStyle(ChatFormatting.AQUA);
	}

	/** Throws the target up by the strength and away from the golem by half of it. */
	public static void launch(AbstractGolemEntity<?, ?> golem, LivingEntity target, float strength) {
		Vec3 away = new Vec3(target.getX() - golem.getX(), 0, target.getZ() - golem.getZ());
		// A target directly above the golem has no horizontal direction, so it is pushed straight
		// up; strength 2 with the target 3 blocks east pushes by (1, 2, 0).
		away = away.lengthSqr() < 1e-8 ? Vec3.ZERO : away.normalize().scale(strength * 0.5);
		target.push(away.x, strength, away.z);
	}

	/**
	 * The top of the nearest solid block below an open space within range blocks above or below pos, or null
	 * when there is none.
	 */
	@Nullable
	public static Vec3 findFloor(Level level, Vec3 pos, int range) {
		BlockPos start = BlockPos.containing(pos);
		for (int i = 0; i <= range * 2; i++) {
			// Checks offsets 0, -1, +1, -2, +2 and so on, so the nearer floor wins and the one
			// below wins a tie; range 0 checks only the starting block.
			int dy = (i + 1) / 2 * (i % 2 == 0 ? 1 : -1);
			BlockPos at = start.offset(0, dy, 0);
			// A spot counts when its block is air and the block below is not; the result keeps
			// pos's x and z and takes the bottom of the air block, which is the floor's top.
			if (level.getBlockState(at).isAir() && !level.getBlockState(at.below()).isAir())
				return new Vec3(pos.x, at.getY(), pos.z);
		}
		return null;
	}

	/** Leaps toward the target, or straight up without one. */
	public static void performDefaultJump(AbstractGolemEntity<?, ?> golem) {
		LivingEntity target = golem.getTarget();
		// A target 10 blocks east gives a horizontal speed of 0.4 per tick, which covers the 10
		// blocks in 25 ticks.
		Vec3 flat = target == null ? Vec3.ZERO : new Vec3(target.getX() - golem.getX(), 0, target.getZ() - golem.getZ());
		// A launch speed of 1 rises about 6 blocks and stays aloft about 25 ticks, in which the horizontal
		// speed covers the distance.
		golem.setDeltaMovement(flat.scale(1 / 25.0).add(0, 1, 0));
		// Marks the entity as pushed, so the new motion is sent to clients.
		golem.hasImpulse = true;
	}

	/**
	 * Runs the leap each server tick for a golem with the EARTH_QUAKE flag. An unridden golem, or one a golem
	 * rides, leaps at its target in range; one a player steers leaps when the player jumps ({@link #riderJump}).
	 */
	public static void tick(AbstractGolemEntity<?, ?> golem) {
		if (!golem.hasFlag(GolemFlags.EARTH_QUAKE)) return;
		// An active leap blocks any new one; leap's own canLeap check would also fail while busy.
		if (isLeaping(golem)) {
			tickLeap(golem);
			return;
		}
		LivingEntity target = golem.getTarget();
		// A golem steered by a player never leaps here on its own, and a missing or dead target
		// starts nothing.
		if (target == null || !target.isAlive() || golem.getControllingPassenger() instanceof Player) return;
		leap(golem, target);
	}

	/** Whether the golem may leap now: it has the flag, stands on the ground and no other skill runs. */
	public static boolean canLeap(AbstractGolemEntity<?, ?> golem) {
		return golem.hasFlag(GolemFlags.EARTH_QUAKE) && !isBusy(golem) && golem.onGround() && !golem.isRidingGolemCombo();
	}

	/** The player riding the golem jumped: it leaps wherever its modifier's leap takes it, with or without a target. */
	public static void riderJump(AbstractGolemEntity<?, ?> golem) {
		leap(golem, null);
	}

	/**
	 * Leaps with the first modifier off its cooldown that may be used and, when a target is given, has it in
	 * range. Stamps the cooldown.
	 */
	private static void leap(AbstractGolemEntity<?, ?> golem, @Nullable LivingEntity target) {
		// canLeap is checked first, so a busy, airborne or combo-riding golem does nothing.
		if (!canLeap(golem)) return;
		long time = golem.level().getGameTime();
		for (var e : golem.getModifiersExtended().entrySet()) {
			// Only modifiers implementing Modifier at level 1 or more can leap; when several are
			// ready, the modifier map's iteration order decides which one wins.
			if (!(e.getKey() instanceof Modifier m) || e.getValue() < 1) continue;
			String key = e.getKey().getID() + ":timestamp";
			long last = golem.getPersistentData().getLong(key);
			// A missing timestamp reads as 0, so a modifier that has never been used is ready;
			// with the default cooldown of 200, a last use at game time 1000 is ready again at
			// 1200.
			if (last + m.getCoolDown(golem, e.getValue()) > time) continue;
			// With no target (a rider's jump) the range check is skipped; && binds tighter than
			// ||, so the null test guards only the range test.
			if (!m.canUse(golem) || target != null && golem.distanceToSqr(target) > m.getEarthquakeRangeSqr(golem, target, e.getValue()))
				continue;
			// The cooldown is stamped only once this modifier is chosen.
			golem.getPersistentData().putLong(key, time);
			golem.setTransientState(KEY_MODIFIER, e.getKey().getID());
			golem.getPersistentData().putLong(KEY_LEAPING, time);
			golem.setTransientFlag(KEY_LEAPING, true);
			// Airborne starts false, so a landing counts only after the golem has been off the
			// ground at least once.
			golem.setTransientFlag(KEY_AIRBORNE, false);
			setBusy(golem, true);
			if (m.useServerJump()) m.performJump(golem, e.getValue());
			else performDefaultJump(golem);
			return;
		}
	}

	private static void tickLeap(AbstractGolemEntity<?, ?> golem) {
		// In the air: record that the golem is airborne and keep waiting, unless 100 ticks have
		// passed since take-off, which forces the landing.
		if (!golem.onGround()) {
			golem.setTransientFlag(KEY_AIRBORNE, true);
			if (golem.level().getGameTime() - golem.getPersistentData().getLong(KEY_LEAPING) < MAX_LEAP_TICKS) return;
		} else if (!golem.isTransientFlag(KEY_AIRBORNE)) return;
		// The id is read before the state is cleared.
		String id = golem.getTransientState(KEY_MODIFIER);
		golem.setTransientFlag(KEY_LEAPING, false);
		golem.setTransientFlag(KEY_AIRBORNE, false);
		golem.setTransientState(KEY_MODIFIER, null);
		setBusy(golem, false);
		// The quake comes from the same modifier that leapt, at its current level; if the golem
		// has lost that modifier in the meantime, nothing fires.
		for (var e : golem.getModifiersExtended().entrySet())
			if (e.getKey() instanceof Modifier m && e.getKey().getID().equals(id)) m.performEarthQuake(golem, e.getValue());
	}

	/**
	 * Implemented by modifiers that can leap; only getEarthquakeRangeSqr and performEarthQuake
	 * have no default.
	 */
	public interface Modifier {

		default int getCoolDown(AbstractGolemEntity<?, ?> golem, int lv) {
			// 200 ticks between leaps unless a modifier overrides this.
			return 200;
		}

		/** The squared distance within which the golem leaps at its target. */
		double getEarthquakeRangeSqr(AbstractGolemEntity<?, ?> golem, LivingEntity target, int lv);

		/** Called on landing. */
		void performEarthQuake(AbstractGolemEntity<?, ?> golem, int lv);

		/** The leap itself, when {@link #useServerJump()} is true. */
		default void performJump(AbstractGolemEntity<?, ?> golem, int lv) {
			performDefaultJump(golem);
		}

		/** True when the modifier performs its own leap instead of the default jump. */
		default boolean useServerJump() {
			return false;
		}

		default boolean canUse(AbstractGolemEntity<?, ?> golem) {
			return true;
		}
	}
}
